/*
 * Configures the app process once at creation: it sets up file logging under the external files
 * directory, hands the application context to ApplicationManager, then calls startup. startup
 * fills the static request settings on CoverpageNetworkRequest and logs them, runs the hyperlink
 * parser initializer, sets the drawable tint, registers for GCM messages, deletes unneeded data
 * and runs the application type migration. The two public helpers are separate from that sequence:
 * one deletes the stored files of publications that match the automatic-delete preference, and one
 * cancels a publication's notification.
 */
package com.brisanor.android.lcmn;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.brisanor.android.cmn.managers.AbstractDexApplication;
import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.cmn.managers.ApplicationTypeMigrationManager;
import com.brisanor.android.cmn.parsers.schema.CoverpageHyperlinkSchemaUriParser;
import com.brisanor.android.cmn.utils.DrawableUtil;
import com.brisanor.android.cmn.utils.LoggerConfigurator;
import com.brisanor.android.lcmn.enums.AutomaticDeleteValue;
import com.brisanor.android.lcmn.managers.GCMManager;
import com.brisanor.android.lcmn.models.database.Device;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.network.CoverpageNetworkRequest;
import com.brisanor.android.lcmn.stores.PublicationStore;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MainApplicationClass
 */
public class LibraryMultiDexApplication extends AbstractDexApplication {

	/**
	 * Set in onCreate; startup and everything it calls that logs through this field need that
	 * assignment done first.
	 */
	private static Logger logger;

	@Override
	public void onCreate() {
		super.onCreate();
		
		LoggerConfigurator.configure(this, getExternalFilesDir(null) + File.separator + "logs" + File.separator);
		// Must come before startup at the end of onCreate, because startup's first line already
		// logs through this field.
		LibraryMultiDexApplication.logger = LoggerFactory.getLogger(getClass());

		ApplicationManager.getInstance().setApplicationContext(getApplicationContext());

		startup();
	}

	public void startup() {
		logger.info("Setting up basic app values for network request.");
		CoverpageNetworkRequest.BASE_URL = "https://content.example/";
		// The integer resource is stored as its decimal string, for example 42 becomes "42".
		CoverpageNetworkRequest.APPLICATION_ID = Integer.toString(getResources().getInteger(R.integer.application_id));
		CoverpageNetworkRequest.PACKAGE_NAME = getApplicationContext().getPackageName();
		CoverpageNetworkRequest.PLATFORM = ApplicationManager.getInstance().isPhone() ? "android_phone" : "android_pad";
		CoverpageNetworkRequest.DEVICE_IDENTIFIER = Device.getDeviceIdentifier();
		
		logger.info("NetworkRequest config: ");
		logger.info("BASE PATH: " + CoverpageNetworkRequest.BASE_URL);
		logger.info("APPLICATION ID: " + CoverpageNetworkRequest.APPLICATION_ID);
		logger.info("PACKAGE NAME: " + CoverpageNetworkRequest.PACKAGE_NAME);
		logger.info("PLATFORM: " + CoverpageNetworkRequest.PLATFORM);
		logger.info("DEVICE IDENTIFIER: " + CoverpageNetworkRequest.DEVICE_IDENTIFIER);

		logger.info("Running initializers...");
		CoverpageHyperlinkSchemaUriParser.initialize();
		
		// Tints produced by DrawableUtil use the action bar text colour from this point on.
		DrawableUtil.normalColor = getResources().getColor(R.color.action_bar_text_color);
		
		GCMManager.getInstance().registerForGCMMessages();

		logger.info("Deleting unnecessary data");
		ApplicationManager.getInstance().deleteUnnecessaryData();

		runApplicationTypeMigration();
	}

	@Override
	protected ApplicationTypeMigrationManager instantiateApplicationTypeManager(SharedPreferences preferences) {
		return null;
	}

	public void performAutomaticDeletePublications() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		String toAutoDeleteKey = getResources().getString(R.string.automatic_delete_key);
		// The preference is kept as a string and parsed here. An absent key reads as "0", and a
		// non-numeric value makes Integer.valueOf throw NumberFormatException.
		int toAutoDeleteValue = Integer.valueOf( prefs.getString(toAutoDeleteKey, "0") );
		AutomaticDeleteValue automaticDeleteValue = AutomaticDeleteValue.fromInt(toAutoDeleteValue);

		// No deletion happens when fromInt finds no match (null) or when the setting is NONE.
		if( automaticDeleteValue != null && automaticDeleteValue != AutomaticDeleteValue.NONE ) {
			List<Publication> publications = getInstance()
					.getEntity(PublicationStore.class).getAllPublicationsToAutomaticDelete(automaticDeleteValue);

			if( publications != null ) {
				for (Publication publication : publications) {
					// Only the stored files are removed, one publication at a time; the
					// Publication objects themselves are not deleted here.
					getEntity(PublicationStore.class).deleteStoredFilesOfPublication(publication, null);
				}
			}
		}
	}

	public void cancelNotificationRelevantToPublication(Publication publication) {
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// intValue narrows the id, so this only cancels a notification that was posted under the
		// same narrowed id.
		notificationManager.cancel(publication.getId().intValue());
	}

}
