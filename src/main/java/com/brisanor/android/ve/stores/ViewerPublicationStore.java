/*
 * Viewer version of the shared publication store. Downloads use ViewerPublicationDownloader, and
 * deleting a publication's stored files also removes its downloaded-publication row. All
 * publications currently downloading can be cancelled in one call.
 */
package com.brisanor.android.ve.stores;

import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.lcmn.models.PublicationDownloader;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.PublicationDao;
import com.brisanor.android.lcmn.stores.PublicationStore;
import com.brisanor.android.ve.managers.ViewerDexApplication;
import com.brisanor.android.ve.models.ViewerPublicationDownloader;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ViewerPublicationStore extends PublicationStore {

	

	public ViewerPublicationStore(IAbstractApplication inApplicationProvider) {
		super(inApplicationProvider);
	}

	@Override
	public PublicationDownloader instantiatePublicationDownloader(
			Publication publication) {
		return new ViewerPublicationDownloader(publication);
	}

	@Override
	protected void deleteStoredFilesOfPublicatinFinished(Publication publication) {
		// The parent's cleanup runs first; the matching DownloadedPublicationStore row is removed
		// afterwards.
		super.deleteStoredFilesOfPublicatinFinished(publication);
		
		
		//1. Also we should remove from DownloadedPublicationDao if exists;
		ViewerDexApplication.getInstance().getEntity(DownloadedPublicationStore.class).deleteByPublication(publication);
		
	}
	
	
	/**
	 * Cancels each publication returned by the state query, passing false to cancelDownload. An
	 * empty or null list does nothing.
	 */
	public void cancelAllDownloadingPublication(){
		List<Publication> list = getAllDownloadingPublications();
		if(list!= null && list.size() > 0){
			for(Publication pub:list){
				// Publications with no downloader attached are skipped.
				if(pub.getDownloader() != null)
					pub.getDownloader().cancelDownload(false);
			}
		}
	}
	
	private List<Publication> getAllDownloadingPublications(){
		QueryBuilder<Publication> queryBuilder = getPublicationDao().queryBuilder();
		List<Publication> downloadingPublications = queryBuilder.where(PublicationDao.Properties.DownloadState.eq(2)).list();
		return downloadingPublications;
	}
}
