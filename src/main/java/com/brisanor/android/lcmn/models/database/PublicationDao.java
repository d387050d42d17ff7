/*
 * Maps Publication entities to PUBLICATION table rows through greenDAO's AbstractDao. AbstractDao
 * calls these overrides to bind an entity into a reused statement, build or refill an entity from
 * a cursor row, and read or assign the Long key. Dates are stored in INTEGER columns as epoch
 * milliseconds, booleans as 0 or 1, and Float fields in REAL columns. This DAO also keeps its
 * DaoSession and hands it to each entity it attaches, which is what lets Publication.update()
 * work. Table column order, Properties ordinals, bind indices and cursor offsets must stay in
 * step.
 */
package com.brisanor.android.lcmn.models.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table PUBLICATION.
*/
public class PublicationDao extends AbstractDao<Publication, Long> {

    public static final String TABLENAME = "PUBLICATION";

    /**
     * Properties of entity Publication.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 21 in column order. Ordinal n is cursor offset n in readEntity
         * and bind index n + 1 in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed as primitive long, unlike the nullable wrappers around it, to match the NOT NULL
         * RECORD_ID column.
         */
        public final static Property RecordId = new Property(1, long.class, "recordId", false, "RECORD_ID");
        public final static Property ProductIdentifier = new Property(2, String.class, "productIdentifier", false, "PRODUCT_IDENTIFIER");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ReleaseDate = new Property(4, Date.class, "releaseDate", false, "RELEASE_DATE");
        public final static Property ModificationDate = new Property(5, Date.class, "modificationDate", false, "MODIFICATION_DATE");
        public final static Property IsFree = new Property(6, Boolean.class, "isFree", false, "IS_FREE");
        public final static Property CoverImageURL = new Property(7, String.class, "coverImageURL", false, "COVER_IMAGE_URL");
        public final static Property CoverAspectRatio = new Property(8, Double.class, "coverAspectRatio", false, "COVER_ASPECT_RATIO");
        public final static Property SizeInBytes = new Property(9, Long.class, "sizeInBytes", false, "SIZE_IN_BYTES");
        public final static Property PreviewsAvailability = new Property(10, Integer.class, "previewsAvailability", false, "PREVIEWS_AVAILABILITY");
        public final static Property IsSandbox = new Property(11, Boolean.class, "isSandbox", false, "IS_SANDBOX");
        public final static Property DeletedLogical = new Property(12, Boolean.class, "deletedLogical", false, "DELETED_LOGICAL");
        public final static Property Version = new Property(13, Float.class, "version", false, "VERSION");
        public final static Property DownloadedVersion = new Property(14, Float.class, "downloadedVersion", false, "DOWNLOADED_VERSION");
        public final static Property CurrentReadingPage = new Property(15, Integer.class, "currentReadingPage", false, "CURRENT_READING_PAGE");
        public final static Property LastReadDate = new Property(16, Date.class, "lastReadDate", false, "LAST_READ_DATE");
        public final static Property DownloadDate = new Property(17, Date.class, "downloadDate", false, "DOWNLOAD_DATE");
        public final static Property PurchaseType = new Property(18, Integer.class, "purchaseType", false, "PURCHASE_TYPE");
        public final static Property DownloadState = new Property(19, Integer.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property Origin = new Property(20, Integer.class, "origin", false, "ORIGIN");
        public final static Property FkPriceId = new Property(21, long.class, "fkPriceId", false, "FK_PRICE_ID");
    };

    /**
     * Null when the one-argument constructor was used; attachEntity then passes null to each
     * entity, which leaves it detached.
     */
    private DaoSession daoSession;

    public PublicationDao(DaoConfig config) {
        super(config);
    }
    
    public PublicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept in a field because attachEntity later passes this session to every entity it
        // attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, which leaves an existing table and
        // its rows untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only RECORD_ID and FK_PRICE_ID are NOT NULL, mirroring the two primitive fields. Every
        // other column takes NULL when its field is null.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLICATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORD_ID\" INTEGER NOT NULL ," + // 1: recordId
                "\"PRODUCT_IDENTIFIER\" TEXT," + // 2: productIdentifier
                "\"NAME\" TEXT," + // 3: name
                "\"RELEASE_DATE\" INTEGER," + // 4: releaseDate
                "\"MODIFICATION_DATE\" INTEGER," + // 5: modificationDate
                "\"IS_FREE\" INTEGER," + // 6: isFree
                "\"COVER_IMAGE_URL\" TEXT," + // 7: coverImageURL
                "\"COVER_ASPECT_RATIO\" REAL," + // 8: coverAspectRatio
                "\"SIZE_IN_BYTES\" INTEGER," + // 9: sizeInBytes
                "\"PREVIEWS_AVAILABILITY\" INTEGER," + // 10: previewsAvailability
                "\"IS_SANDBOX\" INTEGER," + // 11: isSandbox
                "\"DELETED_LOGICAL\" INTEGER," + // 12: deletedLogical
                "\"VERSION\" REAL," + // 13: version
                "\"DOWNLOADED_VERSION\" REAL," + // 14: downloadedVersion
                "\"CURRENT_READING_PAGE\" INTEGER," + // 15: currentReadingPage
                "\"LAST_READ_DATE\" INTEGER," + // 16: lastReadDate
                "\"DOWNLOAD_DATE\" INTEGER," + // 17: downloadDate
                "\"PURCHASE_TYPE\" INTEGER," + // 18: purchaseType
                "\"DOWNLOAD_STATE\" INTEGER," + // 19: downloadState
                "\"ORIGIN\" INTEGER," + // 20: origin
                "\"FK_PRICE_ID\" INTEGER NOT NULL);"); // 21: fkPriceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLICATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Publication entity) {
        // The statement is reused and null fields are skipped below, so without clearing, a
        // skipped index would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT key on insert and
        // updateKeyAfterInsert stores it.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound with no null check because recordId is a primitive long; a value that was never
        // set is stored as 0.
        stmt.bindLong(2, entity.getRecordId());
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(3, productIdentifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Date releaseDate = entity.getReleaseDate();
        if (releaseDate != null) {
            // Stored as epoch milliseconds. A Date 1000 ms after the epoch binds 1000, and
            // readEntity turns 1000 back into an equal Date.
            stmt.bindLong(5, releaseDate.getTime());
        }
 
        Date modificationDate = entity.getModificationDate();
        if (modificationDate != null) {
            stmt.bindLong(6, modificationDate.getTime());
        }
 
        Boolean isFree = entity.getIsFree();
        if (isFree != null) {
            // True binds 1 and false binds 0. readEntity treats any non-zero value as true, so a
            // stored 2 also reads back as true.
            stmt.bindLong(7, isFree ? 1L: 0L);
        }
 
        String coverImageURL = entity.getCoverImageURL();
        if (coverImageURL != null) {
            stmt.bindString(8, coverImageURL);
        }
 
        Double coverAspectRatio = entity.getCoverAspectRatio();
        if (coverAspectRatio != null) {
            stmt.bindDouble(9, coverAspectRatio);
        }
 
        Long sizeInBytes = entity.getSizeInBytes();
        if (sizeInBytes != null) {
            stmt.bindLong(10, sizeInBytes);
        }
 
        Integer previewsAvailability = entity.getPreviewsAvailability();
        if (previewsAvailability != null) {
            stmt.bindLong(11, previewsAvailability);
        }
 
        Boolean isSandbox = entity.getIsSandbox();
        if (isSandbox != null) {
            stmt.bindLong(12, isSandbox ? 1L: 0L);
        }
 
        Boolean deletedLogical = entity.getDeletedLogical();
        if (deletedLogical != null) {
            stmt.bindLong(13, deletedLogical ? 1L: 0L);
        }
 
        Float version = entity.getVersion();
        if (version != null) {
            // The Float widens to double for the REAL column, and readEntity narrows it back with
            // getFloat, so a version of 1.5 round-trips unchanged.
            stmt.bindDouble(14, version);
        }
 
        Float downloadedVersion = entity.getDownloadedVersion();
        if (downloadedVersion != null) {
            stmt.bindDouble(15, downloadedVersion);
        }
 
        Integer currentReadingPage = entity.getCurrentReadingPage();
        if (currentReadingPage != null) {
            stmt.bindLong(16, currentReadingPage);
        }
 
        Date lastReadDate = entity.getLastReadDate();
        if (lastReadDate != null) {
            stmt.bindLong(17, lastReadDate.getTime());
        }
 
        Date downloadDate = entity.getDownloadDate();
        if (downloadDate != null) {
            stmt.bindLong(18, downloadDate.getTime());
        }
 
        Integer purchaseType = entity.getPurchaseType();
        if (purchaseType != null) {
            // Holds the raw PurchaseType code, for example 2 for EXTERNAL_SUBSCRIPTION. The column
            // stays NULL when no type was set.
            stmt.bindLong(19, purchaseType);
        }
 
        Integer downloadState = entity.getDownloadState();
        if (downloadState != null) {
            // The value comes from PublicationDownloadState.toInt, so DELETING binds 5. readEntity
            // hands back the integer 5, not the enum constant.
            stmt.bindLong(20, downloadState);
        }
 
        Integer origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindLong(21, origin);
        }
        // Like recordId, bound without a check to the NOT NULL FK_PRICE_ID column, so a value that
        // was never set is stored as 0.
        stmt.bindLong(22, entity.getFkPriceId());
    }

    @Override
    protected void attachEntity(Publication entity) {
        // Gives the entity the session from the two-argument constructor, which sets its myDao so
        // Publication.update() can write through this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 3, the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Publication readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first because the primitive Cursor getters
        // cannot report NULL. recordId and fkPriceId are read directly because their columns are
        // NOT NULL.
        Publication entity = new Publication( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // recordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productIdentifier
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // releaseDate
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // modificationDate
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isFree
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // coverImageURL
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // coverAspectRatio
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // sizeInBytes
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // previewsAvailability
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isSandbox
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // deletedLogical
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // version
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // downloadedVersion
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // currentReadingPage
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // lastReadDate
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // downloadDate
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // purchaseType
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // downloadState
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // origin
            cursor.getLong(offset + 21) // fkPriceId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Publication entity, int offset) {
        // Refills an existing instance in place, using the same offsets and conversions as the
        // constructor form, so every reference to that instance sees the new values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.getLong(offset + 1));
        entity.setProductIdentifier(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReleaseDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModificationDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setIsFree(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCoverImageURL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCoverAspectRatio(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setSizeInBytes(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setPreviewsAvailability(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsSandbox(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDeletedLogical(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setVersion(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setDownloadedVersion(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setCurrentReadingPage(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLastReadDate(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setDownloadDate(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setPurchaseType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setDownloadState(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setOrigin(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setFkPriceId(cursor.getLong(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Publication entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so getKey returns it and later update
        // calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Publication entity) {
        // Returns null both for a null entity and for an entity whose id is still null, which is
        // the case before its first insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
