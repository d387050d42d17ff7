/*
 * Viewer specialisation of the sync manager. It names the three entity types to sync, builds a GET
 * sync request for the desired title's record id, and adjusts each inserted or updated
 * publication. In both cases, downloaded-publication data is applied first, then the base
 * processing runs, then a publication marked not free gets the external web purchase type.
 */
package com.brisanor.android.ve.managers;

import android.content.Context;

import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.cmn.interfaces.IJSONNetworkRequest;
import com.brisanor.android.cmn.network.NetworkRequest;
import com.brisanor.android.lcmn.managers.SyncManager;
import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.models.database.Device;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.PurchaseType;
import com.brisanor.android.lcmn.models.database.Title;
import com.brisanor.android.ve.network.ViewerSyncNetworkRequest;
import com.brisanor.android.ve.stores.DownloadedPublicationStore;
import com.brisanor.android.ve.stores.ViewerTitleStore;

import java.util.ArrayList;
import java.util.Date;

public class ViewerSyncManager extends SyncManager {

    public ViewerSyncManager(IAbstractApplication parentApplication) {
        super(parentApplication);
    }

    @Override
    protected void initializeSyncingEntittyNames() {
        // Entity class names are added in this order: Publication, ApplicationConfiguration,
        // Device.
        syncingEntityNames = new ArrayList<>(3);
        syncingEntityNames.add(Publication.class.getName());
        syncingEntityNames.add(ApplicationConfiguration.class.getName());
        syncingEntityNames.add(Device.class.getName());
    }

    @Override
    protected IJSONNetworkRequest instantiateSyncNetworkRequest(Date latestModificationDate) {
        // The request is scoped to the record id of the desired title from ViewerTitleStore.
        Title desiredTitle = ViewerDexApplication.getInstance().getEntity(ViewerTitleStore.class).getDesiredTitle();
        return new ViewerSyncNetworkRequest(NetworkRequest.NetworkRequestMethod.GET, desiredTitle.getRecordId());
    }

    @Override
    protected void processInsertedPublication(Context context, Publication publication) {
        // Runs before the base processing, so the base sees the publication after any
        // downloaded-publication data has been applied.
        ViewerDexApplication.getInstance().getEntity(DownloadedPublicationStore.class).updatePublicationViaDownlodadedPublicationIfExists(publication);

        super.processInsertedPublication(context, publication);

        // non-free publications are purchased externally on the web
        if(publication.getIsFree() != null && !publication.getIsFree()) {
            publication.setPurchaseTypeEnum(PurchaseType.EXTERNAL_WEB);
        }
    }

    @Override
    protected void processUpdatedPublication(Publication publication) {
        // Same order as for inserts: downloaded-publication data first, then the base update, then
        // the purchase type.
        ViewerDexApplication.getInstance().getEntity(DownloadedPublicationStore.class).updatePublicationViaDownlodadedPublicationIfExists(publication);

        super.processUpdatedPublication(publication);

        // non-free publications are purchased externally on the web
        if(publication.getIsFree() != null && !publication.getIsFree()) {
            publication.setPurchaseTypeEnum(PurchaseType.EXTERNAL_WEB);
        }
    }

}
