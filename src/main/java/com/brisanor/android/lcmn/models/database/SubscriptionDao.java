/*
 * Maps Subscription objects to rows of the SUBSCRIPTION table for greenDAO's AbstractDao, which
 * drives the calls: bindValues fills the insert or update statement, readKey and readEntity turn
 * cursor rows back into objects, and updateKeyAfterInsert writes the new row id into the object.
 * Column positions are shared by the Properties ordinals, the CREATE TABLE order, the bind indexes
 * (ordinal + 1) and the cursor offsets, so a column change has to touch all four. Booleans are
 * stored as INTEGER 0 or 1, and nullable fields map to NULL columns. Entities loaded through the
 * session-aware constructor are handed that session when attached.
 */
package com.brisanor.android.lcmn.models.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SUBSCRIPTION.
*/
public class SubscriptionDao extends AbstractDao<Subscription, Long> {

    public static final String TABLENAME = "SUBSCRIPTION";

    /**
     * Properties of entity Subscription.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "PRODUCT_IDENTIFIER");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property ClearedForSale = new Property(3, Boolean.class, "clearedForSale", false, "CLEARED_FOR_SALE");
        public final static Property DeletedLogical = new Property(4, Boolean.class, "deletedLogical", false, "DELETED_LOGICAL");
        /**
         * Primitive long, matching the NOT NULL column, so a subscription always carries a price
         * key; the subscription dialog treats 0 as no price stored yet.
         */
        public final static Property FkPriceId = new Property(5, long.class, "fkPriceId", false, "FK_PRICE_ID");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null on.
     */
    private DaoSession daoSession;

    public SubscriptionDao(DaoConfig config) {
        super(config);
    }
    
    public SubscriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUBSCRIPTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_IDENTIFIER\" TEXT," + // 1: productIdentifier
                "\"TYPE\" INTEGER," + // 2: type
                "\"CLEARED_FOR_SALE\" INTEGER," + // 3: clearedForSale
                "\"DELETED_LOGICAL\" INTEGER," + // 4: deletedLogical
                "\"FK_PRICE_ID\" INTEGER NOT NULL);"); // 5: fkPriceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIPTION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Subscription entity) {
        // Clearing first matters because the statement is reused: a null field is left unbound and
        // must end up as SQL NULL, not the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Boolean clearedForSale = entity.getClearedForSale();
        if (clearedForSale != null) {
            // Example: Boolean.TRUE is stored as 1, FALSE as 0, and null leaves the column NULL;
            // readEntity reverses this with getShort != 0.
            stmt.bindLong(4, clearedForSale ? 1L: 0L);
        }
 
        Boolean deletedLogical = entity.getDeletedLogical();
        if (deletedLogical != null) {
            stmt.bindLong(5, deletedLogical ? 1L: 0L);
        }
        // Bound without a null check because the value is a primitive, so a subscription whose
        // price key was never set is written with 0.
        stmt.bindLong(6, entity.getFkPriceId());
    }

    @Override
    protected void attachEntity(Subscription entity) {
        super.attachEntity(entity);
        // Runs after greenDAO's own attach so the entity also receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Subscription readEntity(Cursor cursor, int offset) {
        // The offset is where this table's columns start in the cursor, so they can follow other
        // columns in a joined row; with offset 0, id is column 0 and fkPriceId column 5.
        // FK_PRICE_ID is the only column read without an isNull check, since the schema declares
        // it NOT NULL.
        Subscription entity = new Subscription( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // clearedForSale
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // deletedLogical
            cursor.getLong(offset + 5) // fkPriceId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Subscription entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setClearedForSale(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setDeletedLogical(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setFkPriceId(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Subscription entity, long rowId) {
        // Called by greenDAO after an insert with SQLite's row id, which for an INTEGER PRIMARY
        // KEY column is the _id itself, so the entity learns its key and later updates and deletes
        // find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Subscription entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO set the key on the entity after insert through
        // updateKeyAfterInsert.
        return true;
    }
    
}
