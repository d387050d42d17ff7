/*
 * Holds one row of the PUBLICATION table as a greenDAO entity and adds handling for the files a
 * publication keeps on disk. When PublicationDao attaches the entity, it hands over a DaoSession,
 * and the session's PublicationDao lets update() write changes back. deleteStorredFiles removes
 * the folder named after recordId on a new thread. It then returns to the caller's Looper through
 * a Handler to reset the download fields, store the row and notify the listener. The enum setters
 * turn PurchaseType and PublicationDownloadState values into the integer codes the columns hold.
 */
package com.brisanor.android.lcmn.models.database;

import android.os.Handler;
import android.os.Message;

import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.lcmn.models.PublicationDownloader;

import de.greenrobot.dao.DaoException;

import java.io.File;
import java.util.Date;

/**
 * Entity mapped to table PUBLICATION.
 */
public class Publication {

    private Long id;

    /**
     * Names this publication's storage folder under the publications directory. Because the field
     * is primitive, it is 0 until set and is always written to its NOT NULL column.
     */
    private long recordId;

    private String productIdentifier;

    private String name;

    private Date releaseDate;

    private Date modificationDate;

    private Boolean isFree;

    private String coverImageURL;

    private Double coverAspectRatio;

    private Long sizeInBytes;

    private Integer previewsAvailability;

    private Boolean isSandbox;

    private Boolean deletedLogical;

    private Float version;

    private Float downloadedVersion;

    private Integer currentReadingPage;

    private Date lastReadDate;

    private Date downloadDate;

    private Integer purchaseType;

    /**
     * Holds a raw PublicationDownloadState code, for example 5 while stored files are being
     * deleted.
     */
    private Integer downloadState;

    private Integer origin;

    /**
     * Primitive like recordId, so an unset value is 0 rather than null and is always bound to the
     * NOT NULL FK_PRICE_ID column.
     */
    private long fkPriceId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PublicationDao myDao;

    public Publication() {
    }

    public Publication(Long id) {
        this.id = id;
    }

    /**
     * Arguments come in the column order of the PUBLICATION table, and PublicationDao.readEntity
     * relies on that order when it builds an entity from a cursor row.
     */
    public Publication(Long id, long recordId, String productIdentifier, String name, Date releaseDate, Date modificationDate, Boolean isFree, String coverImageURL, Double coverAspectRatio, Long sizeInBytes, Integer previewsAvailability, Boolean isSandbox, Boolean deletedLogical, Float version, Float downloadedVersion, Integer currentReadingPage, Date lastReadDate, Date downloadDate, Integer purchaseType, Integer downloadState, Integer origin, long fkPriceId) {
        this.id = id;
        this.recordId = recordId;
        this.productIdentifier = productIdentifier;
        this.name = name;
        this.releaseDate = releaseDate;
        this.modificationDate = modificationDate;
        this.isFree = isFree;
        this.coverImageURL = coverImageURL;
        this.coverAspectRatio = coverAspectRatio;
        this.sizeInBytes = sizeInBytes;
        this.previewsAvailability = previewsAvailability;
        this.isSandbox = isSandbox;
        this.deletedLogical = deletedLogical;
        this.version = version;
        this.downloadedVersion = downloadedVersion;
        this.currentReadingPage = currentReadingPage;
        this.lastReadDate = lastReadDate;
        this.downloadDate = downloadDate;
        this.purchaseType = purchaseType;
        this.downloadState = downloadState;
        this.origin = origin;
        this.fkPriceId = fkPriceId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity; after that, update() throws instead of writing.
        myDao = daoSession != null ? daoSession.getPublicationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public Boolean getIsFree() {
        return isFree;
    }

    public void setIsFree(Boolean isFree) {
        this.isFree = isFree;
    }

    public String getCoverImageURL() {
        return coverImageURL;
    }

    public void setCoverImageURL(String coverImageURL) {
        this.coverImageURL = coverImageURL;
    }

    public Double getCoverAspectRatio() {
        return coverAspectRatio;
    }

    public void setCoverAspectRatio(Double coverAspectRatio) {
        this.coverAspectRatio = coverAspectRatio;
    }

    public Long getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(Long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public Integer getPreviewsAvailability() {
        return previewsAvailability;
    }

    public void setPreviewsAvailability(Integer previewsAvailability) {
        this.previewsAvailability = previewsAvailability;
    }

    public Boolean getIsSandbox() {
        return isSandbox;
    }

    public void setIsSandbox(Boolean isSandbox) {
        this.isSandbox = isSandbox;
    }

    public Boolean getDeletedLogical() {
        return deletedLogical;
    }

    public void setDeletedLogical(Boolean deletedLogical) {
        this.deletedLogical = deletedLogical;
    }

    public Float getVersion() {
        return version;
    }

    public void setVersion(Float version) {
        this.version = version;
    }

    public Float getDownloadedVersion() {
        return downloadedVersion;
    }

    public void setDownloadedVersion(Float downloadedVersion) {
        this.downloadedVersion = downloadedVersion;
    }

    public Integer getCurrentReadingPage() {
        return currentReadingPage;
    }

    public void setCurrentReadingPage(Integer currentReadingPage) {
        this.currentReadingPage = currentReadingPage;
    }

    public Date getLastReadDate() {
        return lastReadDate;
    }

    public void setLastReadDate(Date lastReadDate) {
        this.lastReadDate = lastReadDate;
    }

    public Date getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(Date downloadDate) {
        this.downloadDate = downloadDate;
    }

    public Integer getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(Integer purchaseType) {
        this.purchaseType = purchaseType;
    }

    public Integer getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public Integer getOrigin() {
        return origin;
    }

    public void setOrigin(Integer origin) {
        this.origin = origin;
    }

    public long getFkPriceId() {
        return fkPriceId;
    }

    public void setFkPriceId(long fkPriceId) {
        this.fkPriceId = fkPriceId;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            // myDao is set only by __setDaoSession, so an instance built with a constructor and
            // never attached by PublicationDao ends up here.
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    // KEEP METHODS - put your custom methods here

    public void setPurchaseTypeEnum(PurchaseType purchaseType) {
        // The code is read from the enum itself, so a null argument throws NullPointerException.
        this.purchaseType = purchaseType.toInt();
    }

    public void setDownloadStateEnum(PublicationDownloadState downloadState) {
        this.downloadState = downloadState.toInt();
    }

    /**
     * The downloader is not a column. It stays attached to this instance, which the session's
     * identity scope hands out again for the same row.
     */
    private transient PublicationDownloader downloader;

    public PublicationDownloader getDownloader() {
        return downloader;
    }

    public void setDownloader(PublicationDownloader downloader) {
        this.downloader = downloader;
    }

    public interface DeleteStoredFilesListener {
        void onStart();

        void onEnd();
    }

    /**
     * Replaced on every deleteStorredFiles call. The handler reads it only when the message
     * arrives, so it reports to the listener of the most recent call.
     */
    private DeleteStoredFilesListener mDeleteStorredFilesListener;

    /**
     * Made by the first deleteStorredFiles call, so handleMessage runs on the Looper of the thread
     * that asked for the deletion (queries also build entities on threads without a Looper).
     */
    protected Handler deleteStoredFilesHandler;

    /**
     * Runs on the background thread. The empty message moves the remaining steps back to the
     * Handler's thread, so the Handler must already exist; deleteStorredFiles creates it before
     * starting the thread.
     */
    protected final Runnable deleteStoredFilesRunnable = new Runnable() {
        @Override
        public void run() {
            // getStorageRootPath creates the folder if it is missing, so the folder is made first
            // and then removed together with everything inside it.
            DeleteRecursive(new File(getStorageRootPath()));
            deleteStoredFilesHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Method for deleting publication's stored files
     */
    public void deleteStorredFiles(final DeleteStoredFilesListener mDeleteStorredFilesListener) {

        this.mDeleteStorredFilesListener = mDeleteStorredFilesListener;

        if (deleteStoredFilesHandler == null) {
            // The no-argument Handler binds to the current thread's Looper, so the first call must
            // come from a thread that has one. Later calls reuse this Handler and its thread.
            deleteStoredFilesHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Cleared even when no listener was given, although in that case neither the
                    // download state nor the stored row changes.
                    setDownloadedVersion(0f);
                    // With a listener the publication goes back to not downloaded, and the row
                    // is stored when this instance is attached to a session.
                    if (Publication.this.mDeleteStorredFilesListener != null) {
                        setDownloadStateEnum(PublicationDownloadState.NONE);
                        if (myDao != null) {
                            update();
                        }
                        Publication.this.mDeleteStorredFilesListener.onEnd();
                    }
                }
            };
        }

        // With a listener, the entity moves to DELETING in memory and onStart runs on the caller's
        // thread before any file is touched. These changes are not stored here; only the final
        // NONE state is written by the handler.
        if (this.mDeleteStorredFilesListener != null) {
            setDownloadDate(null);
            setDownloadedVersion(0f);
            setDownloadStateEnum(PublicationDownloadState.DELETING);
            this.mDeleteStorredFilesListener.onStart();
        }

        // Each call starts its own thread, and the method returns before any file has been
        // deleted.
        new Thread(deleteStoredFilesRunnable).start();
    }

    /**
     * Deletes depth first, children before their directory, because File.delete removes a
     * directory only when it is empty.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Method for getting current publication's storage folder path
     */
    public String getStorageRootPath() {
        // File drops the trailing separator from the path it was given, so a single slash is
        // appended again here.
        return getStorageRootFolder().getAbsolutePath() + "/";
    }

    /**
     * Method for getting current publication's storage folder
     */
    public File getStorageRootFolder() {
        // Joins the application's publications directory and recordId; for example, recordId 42
        // gives <publications dir>/42/.
        String path = ApplicationManager.getInstance().getPublicationsDirPath() + "/" + (Long.valueOf(getRecordId())).toString() + "/";

        File containerFolder = new File(path);

        /** If folder doesn't exist -> create folder */
        if (!containerFolder.exists()) {
            // mkdirs also creates any missing parent folders along the path.
            containerFolder.mkdirs();
        }
        return containerFolder;
    }
    // KEEP METHODS END
}
