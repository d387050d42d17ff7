/*
 * Migrates local data when the application type passed in is anything other than VIEWER. It copies
 * each downloaded publication from the publication store into the downloaded-publication store,
 * logs the user out, and saves VIEWER as the application type. When the type is already VIEWER,
 * nothing happens.
 */
package com.brisanor.android.ve.managers;

import android.content.SharedPreferences;

import com.brisanor.android.cmn.managers.ApplicationTypeMigrationManager;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.ve.managers.authentication.ViewerAuthenticationManager;
import com.brisanor.android.ve.stores.DownloadedPublicationStore;
import com.brisanor.android.ve.stores.ViewerPublicationStore;

import java.util.List;

public class ViewerApplicationTypeMigrationManager extends ApplicationTypeMigrationManager {

    public ViewerApplicationTypeMigrationManager(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    @Override
    protected void performMigration(ApplicationType applicationType) {
        if(applicationType != ApplicationType.VIEWER) {
            List<Publication> downloadedPublications = ViewerDexApplication.getInstance().getEntity(ViewerPublicationStore.class).getDownloadedPublications();
            // A null or empty list skips only the copy; logout and saving the type still run.
            if(downloadedPublications != null && !downloadedPublications.isEmpty()) {
                for (Publication publication : downloadedPublications) {
                    ViewerDexApplication.getInstance().getEntity(DownloadedPublicationStore.class).insertOrReplaceDownloadedPublication(publication);
                }
            }

            ViewerDexApplication.getInstance().getEntity(ViewerAuthenticationManager.class).logout();
            // Saved last, after the copy and the logout have finished.
            saveApplicationType(ApplicationTypeMigrationManager.ApplicationType.VIEWER);
        }
    }
}
