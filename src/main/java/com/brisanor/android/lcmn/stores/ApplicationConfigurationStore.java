/*
 * Reads and writes the application configuration table through a DAO taken from the writable
 * session of the library's persistent store. The DAO is fetched on first use and cached, so every
 * public method shares one instance. A static helper resolves the app's display label from its
 * application info.
 */
package com.brisanor.android.lcmn.stores;

import android.content.Context;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.lcmn.LibraryMultiDexApplication;
import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.models.database.ApplicationConfigurationDao;

import java.util.List;

public class ApplicationConfigurationStore extends AbstractApplicationEntity {

	/**
	 * Stays null until the first call to getApplicationConfigurationDao, which fills it.
	 */
	private ApplicationConfigurationDao mApplicationConfigurationDao = null;

	/*
	 * Constructor
	 */

	public ApplicationConfigurationStore(
			IAbstractApplication iAbstractApplication) {
		super(iAbstractApplication);
	}

	/*
	 * Public
	 */

	public void clean() {
		getApplicationConfigurationDao().deleteAll();

	}

	/**
	 * Returns one row of the table, or null when it is empty. No ordering is set, so when several
	 * rows exist, which one comes back is not fixed.
	 */
	public ApplicationConfiguration anyApplicationConfiguration() {
		List<ApplicationConfiguration> records = getApplicationConfigurationDao()
				.queryBuilder().limit(1).build().list();

		ApplicationConfiguration applicationConfiguration = null;
		if (records != null && records.size() > 0) {
			applicationConfiguration = records.get(0);
		}

		return applicationConfiguration;
	}

	public void insertOrReplace(ApplicationConfiguration appConfig) {
		getApplicationConfigurationDao().insertOrReplace(appConfig);
	}

	public static String getApplicationName(Context context) {
		// A labelRes of 0 means the label is not a string resource, so the plain-text
		// nonLocalizedLabel is used instead.
		int stringId = context.getApplicationInfo().labelRes;
		// A label given as plain text has no resource id.
		return stringId == 0 ? String.valueOf(context.getApplicationInfo().nonLocalizedLabel) : context.getString(stringId);
	}

	/*
	 * Private
	 */

	private ApplicationConfigurationDao getApplicationConfigurationDao() {
		// Only the first call asks the application for the LibraryPersistentStore entity and its
		// session. Later calls reuse the cached DAO, so that session is opened at most once from
		// here.
		if (mApplicationConfigurationDao == null) {
			mApplicationConfigurationDao = LibraryMultiDexApplication
					.getInstance().getEntity(LibraryPersistentStore.class)
					.getWritableSession().getApplicationConfigurationDao();
		}

		return mApplicationConfigurationDao;
	}

}
