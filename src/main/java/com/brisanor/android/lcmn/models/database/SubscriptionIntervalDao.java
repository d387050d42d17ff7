/*
 * Maps SubscriptionInterval objects to the SUBSCRIPTION_INTERVAL table for greenDAO, binding
 * fields for writes and rebuilding objects from cursor rows at a given offset. Dates are kept as
 * INTEGER milliseconds since the epoch, taken from Date.getTime and turned back with new
 * Date(long). It also answers the to-many lookup of a subscription's intervals with one prepared
 * query, built lazily and shared by all threads, each of which takes its own copy before setting
 * the subscription id.
 */
package com.brisanor.android.lcmn.models.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/** 
 * DAO for table SUBSCRIPTION_INTERVAL.
*/
public class SubscriptionIntervalDao extends AbstractDao<SubscriptionInterval, Long> {

    public static final String TABLENAME = "SUBSCRIPTION_INTERVAL";

    /**
     * Properties of entity SubscriptionInterval.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SubscriptionId = new Property(1, Long.class, "subscriptionId", false, "SUBSCRIPTION_ID");
        public final static Property NotValidBefore = new Property(2, Date.class, "notValidBefore", false, "NOT_VALID_BEFORE");
        public final static Property NotValidAfter = new Property(3, Date.class, "notValidAfter", false, "NOT_VALID_AFTER");
    };

    /**
     * Built on the first call of _querySubscription_Intervals and reused afterwards; created while
     * holding this DAO's monitor.
     */
    private Query<SubscriptionInterval> subscription_IntervalsQuery;

    public SubscriptionIntervalDao(DaoConfig config) {
        super(config);
    }
    
    public SubscriptionIntervalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The schema declares no foreign key on SUBSCRIPTION_ID; the link to SUBSCRIPTION exists
        // only through the query at the end of this class.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBSCRIPTION_INTERVAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SUBSCRIPTION_ID\" INTEGER," + // 1: subscriptionId
                "\"NOT_VALID_BEFORE\" INTEGER," + // 2: notValidBefore
                "\"NOT_VALID_AFTER\" INTEGER);"); // 3: notValidAfter
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIPTION_INTERVAL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SubscriptionInterval entity) {
        // Clearing first makes every null field end up as NULL instead of a value left from the
        // previous bind of this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long subscriptionId = entity.getSubscriptionId();
        if (subscriptionId != null) {
            stmt.bindLong(2, subscriptionId);
        }
 
        Date notValidBefore = entity.getNotValidBefore();
        if (notValidBefore != null) {
            // Example: a Date 1500 ms after the epoch is stored as the integer 1500, and
            // readEntity builds new Date(1500) from it, giving an equal Date.
            stmt.bindLong(3, notValidBefore.getTime());
        }
 
        Date notValidAfter = entity.getNotValidAfter();
        if (notValidAfter != null) {
            stmt.bindLong(4, notValidAfter.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubscriptionInterval readEntity(Cursor cursor, int offset) {
        // Every column here is nullable, so each one is null-checked; a NULL date yields a null
        // field rather than a Date at 0 ms.
        SubscriptionInterval entity = new SubscriptionInterval( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // subscriptionId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // notValidBefore
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // notValidAfter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubscriptionInterval entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubscriptionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNotValidBefore(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setNotValidAfter(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SubscriptionInterval entity, long rowId) {
        // Writes SQLite's new row id, which is the _id, back into the object so later updates and
        // deletes of it find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SubscriptionInterval entity) {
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
    
    /** Internal query to resolve the "intervals" to-many relationship of Subscription. */
    public List<SubscriptionInterval> _querySubscription_Intervals(Long subscriptionId) {
        // Locking only the lazy build keeps two threads from both building and assigning the
        // shared query; the per-thread copy taken below needs no lock.
        synchronized (this) {
            if (subscription_IntervalsQuery == null) {
                QueryBuilder<SubscriptionInterval> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in the built query; the real
                // subscription id is set on each call.
                queryBuilder.where(Properties.SubscriptionId.eq(null));
                subscription_IntervalsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setParameter on it
        // cannot change the parameter another thread is about to run with.
        Query<SubscriptionInterval> query = subscription_IntervalsQuery.forCurrentThread();
        query.setParameter(0, subscriptionId);
        // Runs the query at once and returns every interval whose SUBSCRIPTION_ID equals the given
        // id; the query sets no ordering.
        return query.list();
    }

}
