/*
 * Maps Price entities to rows of the PRICE table through greenDAO's AbstractDao, which calls the
 * overrides here to move values between objects and SQLite. bindValues writes an entity's fields
 * into a reused insert or update statement. readEntity builds or refills an entity from a cursor
 * row. readKey and getKey supply the Long primary key that AbstractDao uses to find rows. The
 * column order in createTable, the Properties ordinals, the bind indices and the cursor offsets
 * must all stay in step.
 */
package com.brisanor.android.lcmn.models.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PRICE.
*/
public class PriceDao extends AbstractDao<Price, Long> {

    public static final String TABLENAME = "PRICE";

    /**
     * Properties of entity Price.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id. Each ordinal equals the cursor offset readEntity reads
         * and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsDirty = new Property(1, Boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property Price = new Property(2, String.class, "price", false, "PRICE");
    };

    public PriceDao(DaoConfig config) {
        super(config);
    }
    
    public PriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PRICE" (...), so
        // running it against an existing table leaves that table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IS_DIRTY\" INTEGER," + // 1: isDirty
                "\"PRICE\" TEXT);"); // 2: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Price entity) {
        // The statement is reused for every entity, and null fields are skipped below. Without
        // clearing, a skipped index would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when id is null, so the AUTOINCREMENT key picks the row id on insert
            // and updateKeyAfterInsert copies it back into the entity.
            stmt.bindLong(1, id);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0. readEntity turns
            // any non-zero value back into true.
            stmt.bindLong(2, isDirty ? 1L: 0L);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(3, price);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Price readEntity(Cursor cursor, int offset) {
        Price entity = new Price( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isDirty
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // price
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Price entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsDirty(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Price entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so getKey returns it and later
        // updates through this DAO find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Price entity) {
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
