/*
 * Opens the viewer's SQLite database at a fixed path under the app's internal files directory and
 * hands out a single greenDAO session over it, created on the first getSession call. Schema
 * upgrades run one version at a time, each through a migration helper class looked up by name.
 */
package com.brisanor.android.ve.stores;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.lcmn.models.database.migration.AbstractMigrationHelper;
import com.brisanor.android.ve.models.database.DaoMaster;
import com.brisanor.android.ve.models.database.DaoSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerPersistentStore extends AbstractApplicationEntity {

	/**
	 * One session per store instance; every caller gets the same one.
	 */
	private DaoSession mWritableDaoSession;

	private static final Logger logger = LoggerFactory
			.getLogger(ViewerPersistentStore.class);
	private DaoMaster.OpenHelper openHelper;

	public ViewerPersistentStore(IAbstractApplication inApplicationProvider) {
		super(inApplicationProvider);

		

	}

	public DaoSession getSession() {

		if (mWritableDaoSession == null) {
			
			// 1. Create database
			SQLiteDatabase db = getOpenHelper().getWritableDatabase();

			// 2. create SessionMaster
			DaoMaster daoMaster = new DaoMaster(db);

			// 3. Create Session
			mWritableDaoSession = daoMaster.newSession();
		}

		return mWritableDaoSession;
	}

	private DaoMaster.OpenHelper getOpenHelper() {

		if (openHelper == null) {
			Context context = ApplicationManager.getInstance().getApplicationContext();
			
			// The database always sits at <internal files dir>/viewer/viewer.sqlite.
			String databaseName = ApplicationManager.getInstance().getInternalFilesDirPath()+"/viewer/viewer.sqlite";
			
			openHelper = new ViewerOpenHelper(context, databaseName, null);
		}
		return openHelper;
	}

	public static class ViewerOpenHelper extends DaoMaster.OpenHelper {

		public ViewerOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);

		}

		/**
		 * Example: an upgrade from version 3 to version 5 runs DatabaseMigrationHelper3 and then
		 * DatabaseMigrationHelper4, each through onUpgrade(db).
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Each schema step is migrated by a helper class named after its source version
			for (int i = oldVersion; i < newVersion; i++) {
				try {
					Class c = Class
							.forName("com.brisanor.android.ve.models.database.migration.DatabaseMigrationHelper"
									+ i);

					AbstractMigrationHelper migrationHelper = (AbstractMigrationHelper) c
							.newInstance();

					if (migrationHelper != null) {
						migrationHelper.onUpgrade(db);
					}
				} catch (Exception e) {
					// A missing helper class or a failing step stops the upgrade: rethrowing rolls
					// it back, so the version stays and the upgrade is retried on the next open.
					logger.error("Could not migrate from schema from schema: "
							+ i + " to " + (i + 1), e);

					throw new SQLiteException("Could not migrate from schema: " + i + " to " + (i + 1), e);
				}

			}
		}

	}

}
