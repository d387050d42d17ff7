/*
 * Keeps a table of downloaded publications in the viewer database, one row per record id, and
 * keeps it in step with Publication objects. Rows are created or refreshed from a Publication, and
 * their download details can be copied back into a newly inserted Publication. Rows also carry a
 * last-read date, which is used to pick those unread for over a month for automatic deletion.
 * Every method goes through one DAO, fetched lazily from ViewerPersistentStore's session.
 */
package com.brisanor.android.ve.stores;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.PublicationDownloadState;
import com.brisanor.android.ve.managers.ViewerDexApplication;
import com.brisanor.android.ve.models.database.DownloadedPublication;
import com.brisanor.android.ve.models.database.DownloadedPublicationDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DownloadedPublicationStore extends AbstractApplicationEntity {

	/**
	 * Cache filled by getDownloadedPubDao on first use; read it only through that getter.
	 */
	private DownloadedPublicationDao mDownloadedPubDao;

	public DownloadedPublicationStore(IAbstractApplication applicationProvider) {
		super(applicationProvider);
	}
	
	public void insertOrReplaceDownloadedPublication(Publication publication){
		// The lookup by record id makes a repeated call refresh the existing row rather than add a
		// second one.
		DownloadedPublication downloadedPublication = findDownloadedPublicationByRecordId(publication.getRecordId());
		if(downloadedPublication == null)
			downloadedPublication = new DownloadedPublication();
		downloadedPublication.updateFromPublication(publication);
		getDownloadedPubDao().insertOrReplace(downloadedPublication);
		getDownloadedPubDao().update(downloadedPublication);
	}

	/**
	 * Gives every row that has no last-read date the current time. This matters because automatic
	 * deletion skips rows with a null date; after this call they become eligible one month later.
	 */
	public void setDefaultLastReadDateIfNeeded(){
		
		//1. get All downloadedPublications that have null LastReadDate:
		QueryBuilder<DownloadedPublication> queryBuilder = getDownloadedPubDao().queryBuilder();
		List<DownloadedPublication> downloadedPublications = queryBuilder.where(DownloadedPublicationDao.Properties.LastReadDate.isNull()).list();
		
		if (downloadedPublications == null || downloadedPublications.isEmpty())
			return;
		
		//2. Set SystemCurrentDate to all of them.
		for (DownloadedPublication dp : downloadedPublications) {
			// Each row gets its own timestamp, taken as the loop reaches it.
			dp.setLastReadDate(new Date(System.currentTimeMillis()));
			getDownloadedPubDao().update(dp);
		}
	}


	

	/**
	 * Null input does nothing. The row is deleted only in onEnd, that is, once the file deletion
	 * reports it has finished.
	 */
	public void deleteStoredFilesOfPublication(final DownloadedPublication downloadedPublication){
		if(downloadedPublication != null){
			downloadedPublication.deleteStorredFiles(new Publication.DeleteStoredFilesListener() {
				
				@Override
				public void onStart() {
					
					
				}
				
				@Override
				public void onEnd() {
					getDownloadedPubDao().delete(downloadedPublication);
					
				}
			});
		}
	}
	
	
	/**
	 * When a downloaded row exists for the same record id, the publication is marked FINISHED and
	 * takes its download, naming and product fields from that row. Otherwise the publication is
	 * left unchanged.
	 */
	public void updatePublicationViaDownlodadedPublicationIfExists(Publication insertedPublication) {
		
		DownloadedPublication downloadedPublication = findDownloadedPublicationByRecordId(insertedPublication
				.getRecordId());
		
		if(downloadedPublication != null){
			insertedPublication.setDownloadStateEnum(PublicationDownloadState.FINISHED);
			// The state is kept both as an enum and as an int, so both are set to stay consistent.
			insertedPublication.setDownloadState(PublicationDownloadState.FINISHED.toInt());
			insertedPublication.setDownloadDate(downloadedPublication.getDownloadDate());
			insertedPublication.setDownloadedVersion(downloadedPublication.getDownloadedVersion());			
			insertedPublication.setRecordId(downloadedPublication.getRecordId());
			insertedPublication.setName(downloadedPublication.getName());
			insertedPublication.setPreviewsAvailability(downloadedPublication.getPreviewsAvailability());
			insertedPublication.setProductIdentifier(downloadedPublication.getProductIdentifier());
			insertedPublication.setPurchaseType(downloadedPublication.getPurchaseType());
			insertedPublication.setSizeInBytes(downloadedPublication.getSizeInBytes());
			
		}
		
	}

	/**
	 * Returns the first row with this record id, or null when there is none; limit(1) means at
	 * most one row is loaded.
	 */
	private DownloadedPublication findDownloadedPublicationByRecordId(
			long recordId) {
		DownloadedPublication result = null;
		
		List<DownloadedPublication> desiredDownloadedPublications = getDownloadedPubDao()
			.queryBuilder()
			.where(DownloadedPublicationDao.Properties.RecordId.eq(recordId))
			.limit(1).list();
		
		if(desiredDownloadedPublications != null && desiredDownloadedPublications.size() > 0)
			result = desiredDownloadedPublications.get(0);
		
		return result;
	}
	
	/**
	 * Deletes only the database row; stored files are not touched here.
	 */
	public void deleteByPublication(Publication publication){
		DownloadedPublication downloadedPublication = findDownloadedPublicationByRecordId(publication.getRecordId());
		if(downloadedPublication != null){
			getDownloadedPubDao().delete(downloadedPublication);
		}
	}
	

	/**
	 * Returns rows that have a last-read date earlier than one calendar month before now and whose
	 * record id is not in the given list. Rows with a null date are never returned.
	 */
	public List<DownloadedPublication> getAllDownloadedPublicationsToAutomaticDelete(
			List<Long> publicationsRecordIds) {

		// 1. Build Query
		QueryBuilder<DownloadedPublication> queryBuilder = getDownloadedPubDao().queryBuilder();
		Calendar calendar = Calendar.getInstance();
		// Calendar subtracts a calendar month rather than a fixed number of days, so the cutoff
		// follows month length.
		calendar.add(Calendar.MONTH, -1);
		Date currentDateOneMonthAgo = calendar.getTime();
		List<DownloadedPublication> out = queryBuilder.where(
				DownloadedPublicationDao.Properties.LastReadDate.isNotNull(),
				DownloadedPublicationDao.Properties.LastReadDate
						.lt(currentDateOneMonthAgo),
				DownloadedPublicationDao.Properties.RecordId
						.notIn(publicationsRecordIds)).list();

		return out;
	}
	
	/**
	 * The DAO is created on first call and reused afterwards.
	 */
	private DownloadedPublicationDao getDownloadedPubDao(){
		if(mDownloadedPubDao == null)
			mDownloadedPubDao = ViewerDexApplication.getInstance().getEntity(ViewerPersistentStore.class).getSession().getDownloadedPublicationDao();
		return mDownloadedPubDao;
	}

}
