package com.brisanor.android.lcmn.stores;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.lcmn.LibraryMultiDexApplication;
import com.brisanor.android.lcmn.enums.AutomaticDeleteValue;
import com.brisanor.android.lcmn.events.SyncEvent;
import com.brisanor.android.lcmn.models.PublicationDownloader;
import com.brisanor.android.lcmn.models.database.DaoSession;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.PublicationDao;
import com.brisanor.android.lcmn.models.database.PublicationDownloadState;
import com.brisanor.android.lcmn.models.database.PublicationOrigin;
import com.brisanor.android.lcmn.models.database.PurchaseType;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Data store for the {@link com.brisanor.android.lcmn.models.database.Publication} model objects.
 */
public class PublicationStore extends AbstractApplicationEntity {

    private PublicationDao mPublicationDao;

    /**
     * Creates a downloader for the given publication
     */
    public PublicationDownloader instantiatePublicationDownloader(Publication publication) {
        return new PublicationDownloader(publication);
    }

    /**
     * Runs a database query before registering on the default EventBus, so the cached latest
     * release is already set when the first SyncEvent can arrive. Registration keeps this instance
     * referenced by the bus.
     */
    public PublicationStore(IAbstractApplication provider) {
        super(provider);
        recalculateActualReleasePublication();
        EventBus.getDefault().register(this); // for listening to sync events
    }

    /**
     * Event handler for {@link com.brisanor.android.lcmn.events.SyncEvent}
     */
    public void onEventMainThread(SyncEvent event) {
        // Only a successful sync with at least one change can alter which publication is the
        // latest release. Failed or empty syncs keep the cached value.
        if (event.success) {
            if (event.changesCount > 0) {
                recalculateActualReleasePublication();
            }
        }
    }

    /**
     * Recalculates publication with latest release date
     */
    private void recalculateActualReleasePublication() {
        // search publication with latest release date
        QueryBuilder<Publication> qb = getPublicationDao().queryBuilder();
        // Only rows from the content server that are neither logically deleted nor sandbox are
        // considered. There is no release-date cutoff here, so a future-dated publication can
        // become the cached one.
        qb.where(PublicationDao.Properties.Origin.eq(PublicationOrigin.CONTENT_SERVER.toInt()), PublicationDao.Properties.DeletedLogical.eq(false), PublicationDao.Properties.IsSandbox.eq(false));
        qb.orderDesc(PublicationDao.Properties.ReleaseDate);
        // Sorted newest first and limited to one, so the list holds zero or one rows. Zero rows
        // leave the cached value null.
        qb.limit(1);
        List<Publication> publications = qb.list();
        boolean foundPublication = publications != null && publications.size() > 0;
        actualReleasePublication = foundPublication ? publications.get(0) : null;
    }

    /**
     * The DAO is taken once from the writable session and reused for every later query in this
     * class.
     */
    protected PublicationDao getPublicationDao() {
        if (mPublicationDao == null) {
            DaoSession session = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getWritableSession();
            mPublicationDao = session.getPublicationDao();
        }
        return mPublicationDao;
    }

    /**
     * Deletes every publication row. The cached latest release is left unchanged; it is only
     * recalculated on construction or after a sync with changes.
     */
    public void clean() {
        getPublicationDao().deleteAll();
    }

    /**
     * Holds actual release publication
     */
    private Publication actualReleasePublication;

    /**
     * Checks that publication is actual release
     */
    public boolean isPublicationActualRelease(Publication testPublication) {
        if (testPublication == null) return false;
        // Matching is by record id, so a separately loaded copy of the same row also counts as the
        // latest release.
        return actualReleasePublication != null && testPublication.getRecordId() == actualReleasePublication.getRecordId();
    }

    /**
     * Gets count of publications with a download action in progress
     */
    public int getCurrentDownloadingCount() {
        QueryBuilder<Publication> qb = getPublicationDao().queryBuilder();
        // Anything with a state that is set and not one of these five states counts as in
        // progress. A new download state would therefore be counted by default. All matching rows
        // are loaded just to take the size.
        qb.where(
                PublicationDao.Properties.DownloadState.isNotNull(),
                PublicationDao.Properties.DownloadState.notEq(PublicationDownloadState.NONE.toInt()),
                PublicationDao.Properties.DownloadState.notEq(PublicationDownloadState.CANCELED.toInt()),
                PublicationDao.Properties.DownloadState.notEq(PublicationDownloadState.ERROR.toInt()),
                PublicationDao.Properties.DownloadState.notEq(PublicationDownloadState.DELETING.toInt()),
                PublicationDao.Properties.DownloadState.notEq(PublicationDownloadState.FINISHED.toInt())
        );
        List<Publication> publications = qb.list();
        return publications != null ? publications.size() : 0;
    }

    /**
     * Resets purchase type of externally purchased publications that are not downloaded
     */
    public void cleanupPubsWhoWereNotLongerDownloaded() {
        // For example, an externally purchased publication with no download state loses its
        // purchase type. All changed rows are written in one transaction, and an empty result
        // writes nothing.
        List<Publication> cleanup = getExternallyPurchasedNotDownloadedPublications();
        if (cleanup != null && cleanup.size() > 0) {
            // mark none as purchase type
            for (Publication p : cleanup) {
                p.setPurchaseTypeEnum(PurchaseType.NONE);
            }
            // update in database
            getPublicationDao().updateInTx(cleanup);
        }
    }

    /**
     * Gets ALL publications from content server
     */
    public List<Publication> getAllPublicationsFromContentServer() {
        // make query
        QueryBuilder<Publication> qb = getPublicationDao().queryBuilder();
        qb.where(PublicationDao.Properties.Origin.eq(PublicationOrigin.CONTENT_SERVER.toInt()), PublicationDao.Properties.DeletedLogical.eq(false));
        // on a non-sandbox device only show not-sandbox publications && only show RELEASED publications
        if (LibraryMultiDexApplication.getInstance().getEntity(DeviceStore.class).anyDevice() != null && !LibraryMultiDexApplication.getInstance().getEntity(DeviceStore.class).anyDevice().getIsSandbox()) {
            qb.where(PublicationDao.Properties.IsSandbox.eq(false));
            qb.where(PublicationDao.Properties.ReleaseDate.le(new Date()));
        }
        // The record id breaks ties between equal release dates, which keeps the order stable.
        qb.orderDesc(PublicationDao.Properties.ReleaseDate, PublicationDao.Properties.RecordId);
        // execute query
        List<Publication> list = qb.list();
        // return list
        return list;
    }

    /**
     * Gets all publications that were purchased externally,
     * but are not downloaded
     */
    public List<Publication> getExternallyPurchasedNotDownloadedPublications() {
        // create query
        QueryBuilder<Publication> qb = getPublicationDao().queryBuilder();
        WhereCondition externalPurchaseCondition = qb.or(
                PublicationDao.Properties.PurchaseType.eq(PurchaseType.EXTERNAL_NON_CONSUMABLE.toInt()),
                PublicationDao.Properties.PurchaseType.eq(PurchaseType.EXTERNAL_SUBSCRIPTION.toInt())
        );
        WhereCondition notDownloadedCondition = qb.or(
                PublicationDao.Properties.DownloadState.isNull(),
                PublicationDao.Properties.DownloadState.eq(PublicationDownloadState.NONE.toInt())
        );
        // The two OR groups are joined by AND. An EXTERNAL_SUBSCRIPTION row with a null download
        // state matches; the same row in FINISHED does not.
        qb.where(notDownloadedCondition, externalPurchaseCondition);
        // execute query
        return qb.list();
    }

    /**
     * Gets the downloaded publications
     */
    public List<Publication> getDownloadedPublications() {
        QueryBuilder<Publication> qb = getPublicationDao().queryBuilder();
        // Only FINISHED counts as downloaded. Results are sorted newest release first.
        List<Publication> list = qb.where(PublicationDao.Properties.DownloadState.eq(PublicationDownloadState.FINISHED.toInt())).orderDesc(PublicationDao.Properties.ReleaseDate).list();
        return list;
    }

    /**
     * Gets publication that matches given product identifier or null
     */
    public Publication getPublicationWithProductIdentifier(String productIdentifier, DaoSession session) {
        PublicationDao dao = session.getPublicationDao();
        QueryBuilder<Publication> qb = dao.queryBuilder();
        // Only the first match is returned. With no ORDER BY, which row comes back when several
        // share the identifier is not fixed here.
        List<Publication> list = qb.where(PublicationDao.Properties.ProductIdentifier.eq(productIdentifier)).limit(1).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Gets publication that matches the given product identifier or null
     */
    public Publication getPublicationWithProductIdentifier(String productIdentifier) {
        // Uses the readable session, unlike getPublicationDao(), which uses the writable one.
        return getPublicationWithProductIdentifier(productIdentifier, LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession());
    }

    /**
     * Resets last read date for all downloaded publications
     */
    public void resetLastReadDateForDownloadedPublications() {
        QueryBuilder<Publication> qb = getPublicationDao().queryBuilder();
        List<Publication> publications = qb.where(PublicationDao.Properties.DownloadState.eq(PublicationDownloadState.FINISHED.toInt())).list();
        for (Publication p : publications) {
            // Each downloaded publication gets the current time as its last read date. This
            // restarts the age that getAllPublicationsToAutomaticDelete compares against.
            p.setLastReadDate(new Date(System.currentTimeMillis()));
        }
        // update
        getPublicationDao().updateInTx(publications);
    }

    /**
     * Gets all publications that should be automatically deleted from device
     */
    public List<Publication> getAllPublicationsToAutomaticDelete(AutomaticDeleteValue delete) {
        // NONE, or any value not handled by the switch, returns null rather than an empty list. A
        // null argument throws NullPointerException at the switch.
        List<Publication> result = null;
        QueryBuilder<Publication> qb = getPublicationDao().queryBuilder();
        Calendar cal = Calendar.getInstance();
        Date date = null;
        switch (delete) {
            case NONE:
                result = null;
                break;
            case ONE_WEEK:
                // minus one week
                cal.add(Calendar.WEEK_OF_YEAR, -1);
                date = cal.getTime();
                break;
            case ONE_MONTH:
                // minus one month
                cal.add(Calendar.MONTH, -1);
                date = cal.getTime();
                break;
            case TWO_MONTH:
                // minus two months
                cal.add(Calendar.MONTH, -2);
                date = cal.getTime();
                break;
            case THREE_MONTHS:
                // minus three months
                cal.add(Calendar.MONTH, -3);
                date = cal.getTime();
                break;
            case SIX_MONTHS:
                // minus six months
                cal.add(Calendar.MONTH, -6);
                date = cal.getTime();
                break;
            case ONE_YEAR:
                // minus one year
                cal.add(Calendar.YEAR, -1);
                date = cal.getTime();
                break;
        }
        // if valid date then search the publications
        if (date != null) {
            // Rows that were never read (null LastReadDate) are never selected. The comparison is
            // strict, so a publication read exactly at the cutoff is kept.
            result = qb.where(PublicationDao.Properties.DownloadState.eq(PublicationDownloadState.FINISHED.toInt()),
                    PublicationDao.Properties.LastReadDate.isNotNull(),
                    PublicationDao.Properties.LastReadDate.lt(date)).list();
        }
        return result;
    }

    /**
     * Deletes files related to publication
     */
    public void deleteStoredFilesOfPublication(final Publication publication, final Publication.DeleteStoredFilesListener listener) {
        // if valid not null pub
        if (publication != null) {
            // delete stored files
            publication.deleteStorredFiles(new Publication.DeleteStoredFilesListener() {
                @Override
                public void onStart() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onEnd() {
                    // if listener then notify
                    if (listener != null) {
                        // The caller's onEnd runs before the application cancels the related
                        // notification.
                        listener.onEnd();
                    }
                    // event for main application
                    deleteStoredFilesOfPublicatinFinished(publication);
                }
            });
        }
    }

    /**
     * Called after publication files have been deleted from device
     */
    protected void deleteStoredFilesOfPublicatinFinished(Publication publication) {
        // event for main application
        if (getProvider() != null && getProvider() instanceof LibraryMultiDexApplication) {
            ((LibraryMultiDexApplication) getProvider()).cancelNotificationRelevantToPublication(publication);
        }
    }

    /**
     * Gets all publications with given product identifier
     */
    public List<Publication> getAllPublicationsWithProductIdentifier(String productIdentifier) {
        DaoSession session = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession();
        return getAllPublicationsWithProductIdentifier(productIdentifier, session);
    }

    /**
     * Gets all publications with given product identifier
     */
    public List<Publication> getAllPublicationsWithProductIdentifier(String productIdentifier, DaoSession session) {
        PublicationDao dao = session.getPublicationDao();
        QueryBuilder<Publication> qb = dao.queryBuilder();
        return qb.where(PublicationDao.Properties.ProductIdentifier.eq(productIdentifier)).list();
    }

    /**
     * Updates list of publications in transaction
     */
    public void updatePublicationsInTransaction(List<Publication> publications, DaoSession session) {
        PublicationDao dao = session.getPublicationDao();
        dao.updateInTx(publications);
    }

    /**
     * Gets publications that do not have prices assigned
     */
    public List<Publication> getPublicationsForPriceUpdate() {
        // native sql query with an outer join on prices
        Query<Publication> query = getPublicationDao().queryRawCreate(
                "LEFT JOIN PRICE P " +
                        "ON T.FK_PRICE_ID = P._ID " +
                        "" +
                        "WHERE (T.IS_FREE = 0) AND ((T.FK_PRICE_ID = 0) OR (P.IS_DIRTY = 1)) " +
                        "" +
                        "ORDER BY T.RELEASE_DATE DESC " +
                        "LIMIT 100");
        // The raw SQL is appended after the generated SELECT over alias T. It picks non-free
        // publications whose price id is 0 or whose joined price row is dirty, newest first, at
        // most 100 per call. A price id that matches no row gives a null IS_DIRTY and is not
        // selected.
        return query.list();
    }

    /**
     * Deletes the removed or hidden publications
     */
    public void deleteRemovedOrHiddenPublications() {
        // get removed or hidden publications
        List<Publication> toDelete = getRemovedOrHiddenPublications();
        // delete each publication
        for (Publication publication : toDelete) {
            // The null listener bypasses deleteStoredFilesOfPublication, so no notification is
            // cancelled here. Only the files are removed; the rows stay.
            publication.deleteStorredFiles(null);
        }
    }

    /**
     * Gets removed or hidden publications
     */
    private List<Publication> getRemovedOrHiddenPublications() {
        QueryBuilder<Publication> qb = getPublicationDao().queryBuilder();
        // Selects downloaded publications that are logically deleted. The isNotNull check is
        // already implied by the FINISHED match.
        qb.where(
                // is downloaded
                PublicationDao.Properties.DownloadState.isNotNull(),
                PublicationDao.Properties.DownloadState.eq(PublicationDownloadState.FINISHED.toInt()),
                PublicationDao.Properties.DeletedLogical.eq(true)
        );
        List<Publication> publications = qb.list();
        return publications;
    }


}
