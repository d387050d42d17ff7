/*
 * Holds one downloaded publication's record and manages the folder where its files are stored.
 * Fields are filled through the full constructor, through the setters, or by
 * updateFromPublication, which copies from a Publication. getStorageRootFolder builds a per-record
 * folder under the application's publications directory, named by recordId, and creates it if it
 * is absent. deleteStorredFiles empties that folder on a new thread; then a Handler sets
 * downloadedVersion to 0 and calls the listener's onEnd. The listener sits in a field shared by
 * the call and the handler, so each call replaces the listener of the one before.
 */
package com.brisanor.android.ve.models.database;

import android.os.Handler;
import android.os.Message;

import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.lcmn.models.database.Publication;

import java.io.File;
import java.util.Date;

/**
 * Entity mapped to table DOWNLOADED_PUBLICATION.
 */
public class DownloadedPublication {

    private Long id;

    /**
     * Primitive and never null; it also names the storage subfolder that getStorageRootFolder
     * builds.
     */
    private long recordId;

    private Float downloadedVersion;

    private Date createdDate;

    private String name;

    private Integer previewsAvailability;

    private String productIdentifier;

    private Integer purchaseType;

    private Long sizeInBytes;

    private Date downloadDate;

    private Date lastReadDate;

    public DownloadedPublication() {
    }

    public DownloadedPublication(Long id) {
        this.id = id;
    }

    public DownloadedPublication(Long id, long recordId, Float downloadedVersion, Date createdDate, String name, Integer previewsAvailability, String productIdentifier, Integer purchaseType, Long sizeInBytes, Date downloadDate, Date lastReadDate) {
        this.id = id;
        this.recordId = recordId;
        this.downloadedVersion = downloadedVersion;
        this.createdDate = createdDate;
        this.name = name;
        this.previewsAvailability = previewsAvailability;
        this.productIdentifier = productIdentifier;
        this.purchaseType = purchaseType;
        this.sizeInBytes = sizeInBytes;
        this.downloadDate = downloadDate;
        this.lastReadDate = lastReadDate;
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

    public Float getDownloadedVersion() {
        return downloadedVersion;
    }

    public void setDownloadedVersion(Float downloadedVersion) {
        this.downloadedVersion = downloadedVersion;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPreviewsAvailability() {
        return previewsAvailability;
    }

    public void setPreviewsAvailability(Integer previewsAvailability) {
        this.previewsAvailability = previewsAvailability;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public Integer getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(Integer purchaseType) {
        this.purchaseType = purchaseType;
    }

    public Long getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(Long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public Date getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(Date downloadDate) {
        this.downloadDate = downloadDate;
    }

    public Date getLastReadDate() {
        return lastReadDate;
    }

    public void setLastReadDate(Date lastReadDate) {
        this.lastReadDate = lastReadDate;
    }
    
    public void updateFromPublication (Publication publication)
    {
    	this.recordId = publication.getRecordId();
        this.downloadedVersion = publication.getDownloadedVersion();
        // Stamped with the current time rather than copied, so every refresh from a Publication
        // moves createdDate forward.
        this.createdDate = new Date();
        this.name = publication.getName();
        this.previewsAvailability = publication.getPreviewsAvailability();
        this.productIdentifier = publication.getProductIdentifier();
        this.purchaseType = publication.getPurchaseType();
        this.sizeInBytes = publication.getSizeInBytes();
        this.downloadDate = publication.getDownloadDate();
        this.lastReadDate = publication.getLastReadDate();
    }
    
    
    /**
     * Written by deleteStorredFiles and read later by the handler, so a second deletion started
     * before the first ends makes both report to the newer listener.
     */
    private Publication.DeleteStoredFilesListener mDeleteStorredFilesListener;
    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so that thread
     * needs a Looper, and handleMessage runs there rather than on the worker thread.
     */
    protected Handler deleteStoredFilesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        	// Runs after the worker thread has finished deleting, and zeroes the version even when
        	// no listener was given.
        	setDownloadedVersion(0f);
            if (mDeleteStorredFilesListener != null)
                mDeleteStorredFilesListener.onEnd();
        }
    };

    protected final Runnable deleteStoredFilesRunnable = new Runnable() {
        @Override
        public void run() {
        	
        	// getStorageRootPath goes through getStorageRootFolder, which first creates the folder
        	// if it is missing; the recursive delete then removes the whole record folder, root
        	// included.
        	DeleteRecursive(new File(getStorageRootPath()));
        	
        	// Returns control to the handler's thread so that onEnd and the version reset happen
        	// there.
        	deleteStoredFilesHandler.sendEmptyMessage(0);

        }
    };
    
    
    /**
     * Method for deleting publication's stored files
     */
    public void deleteStorredFiles(final Publication.DeleteStoredFilesListener mDeleteStorredFilesListener) {
    	
        this.mDeleteStorredFilesListener = mDeleteStorredFilesListener;

        // downloadDate is cleared and onStart is called only when a listener is given; without
        // one, downloadDate keeps its value and only the handler zeroes the version.
        if (this.mDeleteStorredFilesListener != null)
        {
            setDownloadDate(null);
            setDownloadedVersion(0f);
            this.mDeleteStorredFilesListener.onStart();
        }       

        // Returns at once; the deletion and the handler callback happen later.
        new Thread(deleteStoredFilesRunnable).start();
    } 
    
    /**
     * Deletes children before their parent, because File.delete fails on a directory that is not
     * empty; each delete's boolean result is ignored.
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
    public String getStorageRootPath()
    {
    	return getStorageRootFolder().getAbsolutePath() + "/";    	
    }
    
    /**
     * Method for getting current publication's storage folder
     */
    public File getStorageRootFolder(){
    	
    	// For example, a publications directory "/p" and recordId 42 give "/p/42/".
    	String path = ApplicationManager.getInstance().getPublicationsDirPath() + "/" + (Long.valueOf(getRecordId())).toString() + "/";
    	
    	File containerFolder = new File(path);

    	/** If folder doesn't exist -> create folder */
        if (!containerFolder.exists()) {
        	// mkdirs also creates missing parent directories; its result is not checked, so the
        	// returned File may still not exist.
        	containerFolder.mkdirs(); 
        }
        return containerFolder;
    }
}
