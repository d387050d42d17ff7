/*
 * Owns the library SQLite database and hands out one DaoSession for both reading and writing,
 * created lazily through LibraryOpenHelper. The constructor registers with the default EventBus,
 * so a successful SyncEvent or a billing-initialised event starts a price fetch. Each fetch pass
 * gathers product identifiers from the publication and subscription stores and asks BillingStore
 * to update their prices. While updates keep arriving, it posts PricesUpdatedEvent and runs
 * another pass 150 ms later. A running flag keeps a second fetch cycle from starting while one is
 * in progress. Schema upgrades run one migration class per version step.
 */
package com.brisanor.android.lcmn.stores;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.lcmn.LibraryMultiDexApplication;
import com.brisanor.android.lcmn.billing.BillingStore;
import com.brisanor.android.lcmn.events.BillingStoreFinishedInitialisatoinEvent;
import com.brisanor.android.lcmn.events.PricesUpdatedEvent;
import com.brisanor.android.lcmn.events.SyncEvent;
import com.brisanor.android.lcmn.models.database.DaoMaster;
import com.brisanor.android.lcmn.models.database.DaoSession;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.Subscription;
import com.brisanor.android.lcmn.models.database.migration.AbstractMigrationHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LibraryPersistentStore extends AbstractApplicationEntity {

	/*
	 * Members
	 */

	private static final Logger logger = LoggerFactory
			.getLogger(LibraryPersistentStore.class);
	private DaoMaster.OpenHelper openHelper;
	/**
	 * Created once on first request and shared by getReadableSession and getWritableSession.
	 */
	private DaoSession writableSession;
	/**
	 * Set at the start of a pass and cleared when a pass finds no identifiers, gets zero updates
	 * or fails. The event handlers check it before starting a cycle.
	 */
	private boolean fetchingMissingProducPricesRunning;

	/*
	 * Constructor
	 */

	public LibraryPersistentStore(IAbstractApplication iAbstractApplication) {
		super(iAbstractApplication);
		// Without this registration, neither onEventMainThread handler below would be called.
		EventBus.getDefault().register(this);

	}

	/*
	 * Public
	 */

	public DaoSession getReadableSession() {
		// Reads use the same writable session; there is no separate read-only connection.
		return getWritableSession();
	}

	public DaoSession getWritableSession() {
		if (writableSession == null) {
			// Opening the database creates the file or runs onUpgrade when the stored schema
			// version is older.
			SQLiteDatabase db = getOpenHelper().getWritableDatabase();
			DaoMaster daoMaster = new DaoMaster(db);
			writableSession = daoMaster.newSession();
		}

		return writableSession;
	}

	/*
	 * Private
	 */

	private DaoMaster.OpenHelper getOpenHelper() {

		if (openHelper == null) {
			Context context = ApplicationManager.getInstance()
					.getApplicationContext();
			// The database file lives in a library subfolder of the app's internal files
			// directory.
			String filePath = ApplicationManager.getInstance()
					.getInternalFilesDirPath()
					+ "/library/library.sqlite";
			openHelper = new LibraryOpenHelper(context, filePath, null);
		}

		return openHelper;
	}

	/*
	 * Listeners
	 */

	public void onEventMainThread(SyncEvent syncEvent) {
		// A failed sync triggers no price fetch.
		if (syncEvent.success) {
			if (fetchingMissingProducPricesRunning == false) {
				fetchMissingProductPrices();
			}
		}
	}

	public void onEventMainThread(
			BillingStoreFinishedInitialisatoinEvent billingStoreFinishedInitialisatoinEvent) {
		if (fetchingMissingProducPricesRunning == false) {
			fetchMissingProductPrices();
		}
	}

	/**
	 * Publications and subscriptions are asked again on every pass, so each repeat sees what
	 * earlier updates have changed.
	 */
	private void fetchMissingProductPrices() {
		fetchingMissingProducPricesRunning = true;

		List<Publication> publications = LibraryMultiDexApplication
				.getInstance().getEntity(PublicationStore.class)
				.getPublicationsForPriceUpdate();
		List<Subscription> subscriptions = LibraryMultiDexApplication
				.getInstance().getEntity(SubscriptionStore.class)
				.getSubscriptionsForPriceUpdate();

		List<String> productIdentifiers = new ArrayList<String>();
		for (Publication publication : publications) {
			productIdentifiers.add(publication.getProductIdentifier());
		}
		for (Subscription subscription : subscriptions) {
			productIdentifiers.add(subscription.getProductIdentifier());
		}

		// With nothing to price, the cycle ends here. Clearing the flag lets the next event start
		// a new one.
		if (productIdentifiers.isEmpty()) {
			fetchingMissingProducPricesRunning = false;
		} else {
			LibraryMultiDexApplication
					.getInstance()
					.getEntity(BillingStore.class)
					.updateProductPrices(
							productIdentifiers,
							new BillingStore.CompletionHandler() {

								@Override
								public void onSuccess(int numberOfUpdates) {
									// Zero updates ends the cycle. Otherwise the flag stays true
									// across the delayed repeat, so events that arrive meanwhile
									// do not start a parallel cycle.
									if (numberOfUpdates == 0) {
										fetchingMissingProducPricesRunning = false;
									} else {
										if (EventBus.getDefault()
												.isRegistered(
														LibraryPersistentStore.this)) {
											EventBus.getDefault().post(
													new PricesUpdatedEvent());
										}
										// Fetch again shortly until no more
										// prices get updated.
										new Handler()
												.postDelayed(new Runnable() {
													@Override
													public void run() {
														fetchMissingProductPrices();
													}
												}, 150);
									}
								}

								@Override
								public void onFailure() {
									fetchingMissingProducPricesRunning = false;
								}
							});
		}
	}

	/*
	 * Util
	 */

	public static class LibraryOpenHelper extends DaoMaster.OpenHelper {

		public LibraryOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {

			// Each step loads a class named by its starting version. Upgrading from 3 to 5 runs
			// DatabaseMigrationHelper3 and then DatabaseMigrationHelper4.
			for (int i = fromVersion; i < toVersion; i++) {
				try {
					Class<?> clazz = Class
							.forName("com.brisanor.android.lcmn.models.database.migration.DatabaseMigrationHelper"
									+ i);
					AbstractMigrationHelper migration = (AbstractMigrationHelper) clazz
							.newInstance();

					if (migration != null) {
						migration.onUpgrade(db);
					}

				} catch (Exception e) {
					// A missing class, a failed cast or a failing migration all end up here, which
					// stops any later steps.
					logger.error("Could not migrate from schema from schema: "
							+ i + " to " + (i + 1), e);
					// Rethrowing rolls back the upgrade, so the version stays and it is retried.
					throw new SQLiteException("Could not migrate from schema: " + i + " to " + (i + 1), e);
				}
			}
		}
	}
}
