/*
 * Application class for the viewer. At launch it creates the publication store and supplies the
 * viewer's migration manager. On startup it seeds a default application configuration from
 * resources when none is stored, runs the base startup, then sets static fields used by network
 * requests. Automatic deletion collects the record ids of content-server publications and removes
 * the stored files of downloaded publications the store selects for deletion.
 */
package com.brisanor.android.ve.managers;

import android.content.SharedPreferences;

import com.brisanor.android.cmn.managers.ApplicationTypeMigrationManager;
import com.brisanor.android.cmn.utils.DeviceUtil;
import com.brisanor.android.lcmn.LibraryMultiDexApplication;
import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.network.CoverpageNetworkRequest;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.models.database.DownloadedPublication;
import com.brisanor.android.ve.network.ViewerNetworkRequest;
import com.brisanor.android.ve.stores.DownloadedPublicationStore;
import com.brisanor.android.ve.stores.ViewerPublicationStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViewerDexApplication extends LibraryMultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // instantiate the publication store early
        getEntity(ViewerPublicationStore.class);
    }

    @Override
    protected ApplicationTypeMigrationManager instantiateApplicationTypeManager(SharedPreferences sharedPreferences) {
        // Returns the viewer manager, whose performMigration copies downloaded publications and
        // logs out when the type is not VIEWER.
        return new ViewerApplicationTypeMigrationManager(sharedPreferences);
    }

    @Override
    public void startup() {
        // Seeds only when no configuration is stored; an existing stored configuration is left as
        // it is.
        if(getEntity(ApplicationConfigurationStore.class).anyApplicationConfiguration() == null){
            ApplicationConfiguration appConfig = new ApplicationConfiguration();
            // The modification date is the moment of seeding; all other values come from string
            // and boolean resources.
            appConfig.setModificationDate(new Date());
            appConfig.setFlurryKey(getResources().getString(R.string.flurryKey));
            appConfig.setGaKey(getResources().getString(R.string.ga_trackingId));
            appConfig.setHttpReferer(getResources().getString(R.string.httpReferer));
            appConfig.setShareEmailBody(getResources().getString(R.string.shareEmailBody));
            appConfig.setAppStoreApplicationURL(getResources().getString(R.string.appStoreApplicationURL));
            appConfig.setGuestUsername(getResources().getString(R.string.guest_username));
            appConfig.setGuestPassword(getResources().getString(R.string.guest_password));
            appConfig.setIsWhitelabeled(getResources().getBoolean(R.bool.whitelabeled));
            appConfig.setFeedbackCustomEmail(getResources().getString(R.string.feedbackCustomEmail));
            appConfig.setFeedbackEnabled(getResources().getBoolean(R.bool.feedbackEnabled));
            appConfig.setLoginActionButtonType(getResources().getString(R.string.loginActionButtonType));
            appConfig.setLoginActionButtonURL(getResources().getString(R.string.loginActionButtonURL));
            appConfig.setTourAtFirstLaunch(getResources().getBoolean(R.bool.tourAtFirstLaunch));
            appConfig.setResourcesZipPath(getResources().getString(R.string.resourcesZipPath));
            // Stored before super.startup() runs, so anything it reads from the configuration
            // store finds this record.
            getEntity(ApplicationConfigurationStore.class).insertOrReplace(appConfig);
        }

        super.startup();
        // These are static fields shared by all later requests. The language is taken once, from
        // the default locale at startup.
        CoverpageNetworkRequest.BASE_URL = "https://content.publisher.example/";
        CoverpageNetworkRequest.DEVICE_MODEL = DeviceUtil.getDeviceModel();
        CoverpageNetworkRequest.SYSTEM_VERSION = DeviceUtil.getSystemVersion();
        ViewerNetworkRequest.DEVICE_LANGUAGE = Locale.getDefault().getLanguage();
    }

    @Override
    public void performAutomaticDeletePublications() {
        // set default last read date if needed
        getEntity(DownloadedPublicationStore.class).setDefaultLastReadDateIfNeeded();
        // collect the record ids of the publications from the content server
        ViewerPublicationStore publicationStore = getEntity(ViewerPublicationStore.class);
        List<Publication> publications = publicationStore.getAllPublicationsFromContentServer();
        // Sized to the publication count, since one id is added per publication.
        List<Long> recordIds = new ArrayList<>(publications.size());

        for(Publication publication : publications) {
            recordIds.add(publication.getRecordId());
        }

        // delete the stored files of the downloaded publications due for automatic deletion
        DownloadedPublicationStore downloadedPublicationStore = getEntity(DownloadedPublicationStore.class);
        // Which downloaded publications count as due is decided by the store, given the ids of the
        // publications from the content server.
        List<DownloadedPublication> downloadedPublications = downloadedPublicationStore.getAllDownloadedPublicationsToAutomaticDelete(recordIds);
        for (DownloadedPublication downloadedPublication : downloadedPublications) {
            downloadedPublicationStore.deleteStoredFilesOfPublication(downloadedPublication);
        }
    }
}
