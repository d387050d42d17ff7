/*
 * Maps DownloadedPublication objects to rows of the DOWNLOADED_PUBLICATION SQLite table for
 * greenDAO's AbstractDao, which drives every callback here. Properties fixes each field's position
 * and column name. createTable and dropTable manage the schema. bindValues writes an entity into a
 * statement at those positions plus one, and readKey and the two readEntity overloads read a
 * cursor row starting at a given offset. Dates are kept as epoch milliseconds in INTEGER columns.
 * A null field is left unbound and reads back as null, and the row id of an insert is written back
 * into the entity's id.
 */
package com.brisanor.android.ve.models.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table DOWNLOADED_PUBLICATION.
*/
public class DownloadedPublicationDao extends AbstractDao<DownloadedPublication, Long> {

    public static final String TABLENAME = "DOWNLOADED_PUBLICATION";

    /**
     * Properties of entity DownloadedPublication.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * Each ordinal equals the cursor position used by readEntity (offset plus ordinal) and is
         * one less than the bind index used in bindValues, so reordering a property means changing
         * all three places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * RecordId is a primitive long and the only NOT NULL column besides the key, which is why
         * it is bound and read without a null check.
         */
        public final static Property RecordId = new Property(1, long.class, "recordId", false, "RECORD_ID");
        public final static Property DownloadedVersion = new Property(2, Float.class, "downloadedVersion", false, "DOWNLOADED_VERSION");
        public final static Property CreatedDate = new Property(3, Date.class, "createdDate", false, "CREATED_DATE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property PreviewsAvailability = new Property(5, Integer.class, "previewsAvailability", false, "PREVIEWS_AVAILABILITY");
        public final static Property ProductIdentifier = new Property(6, String.class, "productIdentifier", false, "PRODUCT_IDENTIFIER");
        public final static Property PurchaseType = new Property(7, Integer.class, "purchaseType", false, "PURCHASE_TYPE");
        public final static Property SizeInBytes = new Property(8, Long.class, "sizeInBytes", false, "SIZE_IN_BYTES");
        public final static Property DownloadDate = new Property(9, Date.class, "downloadDate", false, "DOWNLOAD_DATE");
        public final static Property LastReadDate = new Property(10, Date.class, "lastReadDate", false, "LAST_READ_DATE");
    };


    public DownloadedPublicationDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadedPublicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and on both indexes, so a call with ifNotExists true
        // succeeds when they already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the Properties ordinals; because _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, a row inserted with _id left NULL receives a new id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOADED_PUBLICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORD_ID\" INTEGER NOT NULL ," + // 1: recordId
                "\"DOWNLOADED_VERSION\" REAL," + // 2: downloadedVersion
                "\"CREATED_DATE\" INTEGER," + // 3: createdDate
                "\"NAME\" TEXT," + // 4: name
                "\"PREVIEWS_AVAILABILITY\" INTEGER," + // 5: previewsAvailability
                "\"PRODUCT_IDENTIFIER\" TEXT," + // 6: productIdentifier
                "\"PURCHASE_TYPE\" INTEGER," + // 7: purchaseType
                "\"SIZE_IN_BYTES\" INTEGER," + // 8: sizeInBytes
                "\"DOWNLOAD_DATE\" INTEGER," + // 9: downloadDate
                "\"LAST_READ_DATE\" INTEGER);"); // 10: lastReadDate
        db.execSQL("CREATE INDEX " + constraint + "IDX_DOWNLOADED_PUBLICATION__id ON DOWNLOADED_PUBLICATION" +
                " (\"_id\");");
        // Indexes RECORD_ID so that queries filtering on a record id can avoid a full table scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DOWNLOADED_PUBLICATION_RECORD_ID ON DOWNLOADED_PUBLICATION" +
                " (\"RECORD_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOADED_PUBLICATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadedPublication entity) {
        // The statement may be reused for several entities; since null fields skip their bind,
        // clearing resets every slot to NULL so that no value from the previous entity remains.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so ordinal 0 goes to index 1; a null id stays NULL and
            // lets SQLite assign the row id on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRecordId());
 
        Float downloadedVersion = entity.getDownloadedVersion();
        if (downloadedVersion != null) {
            // The Float is widened to double for the REAL column; readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(3, downloadedVersion);
        }
 
        Date createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // Stored as milliseconds since the epoch; for example, a Date 1.5 seconds after the
            // epoch is stored as 1500 and read back by new Date(1500).
            stmt.bindLong(4, createdDate.getTime());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        Integer previewsAvailability = entity.getPreviewsAvailability();
        if (previewsAvailability != null) {
            stmt.bindLong(6, previewsAvailability);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(7, productIdentifier);
        }
 
        Integer purchaseType = entity.getPurchaseType();
        if (purchaseType != null) {
            stmt.bindLong(8, purchaseType);
        }
 
        Long sizeInBytes = entity.getSizeInBytes();
        if (sizeInBytes != null) {
            stmt.bindLong(9, sizeInBytes);
        }
 
        Date downloadDate = entity.getDownloadDate();
        if (downloadDate != null) {
            stmt.bindLong(10, downloadDate.getTime());
        }
 
        Date lastReadDate = entity.getLastReadDate();
        if (lastReadDate != null) {
            stmt.bindLong(11, lastReadDate.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, and the key is at that
        // position.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public DownloadedPublication readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor in column order, testing each nullable
        // column with isNull so that NULL comes back as null instead of a primitive value.
        DownloadedPublication entity = new DownloadedPublication( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // recordId
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // downloadedVersion
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // createdDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // previewsAvailability
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productIdentifier
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // purchaseType
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // sizeInBytes
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // downloadDate
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // lastReadDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadedPublication entity, int offset) {
        // Refreshes an existing instance in place, reading the same positions in the same order as
        // the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.getLong(offset + 1));
        entity.setDownloadedVersion(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setCreatedDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPreviewsAvailability(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setProductIdentifier(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPurchaseType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSizeInBytes(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDownloadDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setLastReadDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DownloadedPublication entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so the caller's object carries its
        // key after insert; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadedPublication entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true makes AbstractDao write the new row id back through updateKeyAfterInsert
        // after each insert.
        return true;
    }

}
