/*
 * Downloads a publication through the shared downloader. When a download succeeds, the superclass
 * finishes its own handling first, and then the publication is recorded in the downloaded
 * publication store. Cancelling behaves exactly as in the superclass.
 */
package com.brisanor.android.ve.models;

import com.brisanor.android.lcmn.models.PublicationDownloader;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.ve.managers.ViewerDexApplication;
import com.brisanor.android.ve.stores.DownloadedPublicationStore;

public class ViewerPublicationDownloader extends PublicationDownloader {

    public ViewerPublicationDownloader(Publication publication){
        super(publication);
    }

    @Override
    protected void downloadFinishedSuccessfully() {
        super.downloadFinishedSuccessfully();
        ViewerDexApplication.getInstance().getEntity(DownloadedPublicationStore.class).insertOrReplaceDownloadedPublication(getPublication());
    }

    @Override
    public void cancelDownload() {
        super.cancelDownload();
    }
}
