/*
 * Maps ApplicationConfiguration objects to and from the APPLICATION_CONFIGURATION SQLite table for
 * greenDAO's AbstractDao, which supplies querying, insert, update and delete and calls back into
 * the methods here. Properties gives each column an ordinal, and that ordinal fixes three things:
 * the column's position in createTable, its 1-based bind index minus one in bindValues, and its
 * distance from the start column in both readEntity methods. All of these must change together.
 * Writes go through bindValues and reads go through readKey and readEntity. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity.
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
 * DAO for table APPLICATION_CONFIGURATION.
*/
public class ApplicationConfigurationDao extends AbstractDao<ApplicationConfiguration, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal, so a rename must touch
     * all three places.
     */
    public static final String TABLENAME = "APPLICATION_CONFIGURATION";

    /**
     * Properties of entity ApplicationConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the true flag, and maps to the column _id.
         * Queries built from these Property objects use the upper-case column names given last.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class rather than Long.class matches the primitive field and the NOT NULL column.
         */
        public final static Property RecordId = new Property(1, long.class, "recordId", false, "RECORD_ID");
        public final static Property ModificationDate = new Property(2, Date.class, "modificationDate", false, "MODIFICATION_DATE");
        public final static Property FlurryKey = new Property(3, String.class, "flurryKey", false, "FLURRY_KEY");
        public final static Property GaKey = new Property(4, String.class, "gaKey", false, "GA_KEY");
        public final static Property HttpReferer = new Property(5, String.class, "httpReferer", false, "HTTP_REFERER");
        public final static Property ShareEmailBody = new Property(6, String.class, "shareEmailBody", false, "SHARE_EMAIL_BODY");
        public final static Property AppStoreApplicationURL = new Property(7, String.class, "appStoreApplicationURL", false, "APP_STORE_APPLICATION_URL");
        public final static Property GuestUsername = new Property(8, String.class, "guestUsername", false, "GUEST_USERNAME");
        public final static Property GuestPassword = new Property(9, String.class, "guestPassword", false, "GUEST_PASSWORD");
        /**
         * The Boolean properties are kept in INTEGER columns as 1 or 0, or NULL when unset.
         */
        public final static Property IsWhitelabeled = new Property(10, Boolean.class, "isWhitelabeled", false, "IS_WHITELABELED");
        public final static Property FeedbackCustomEmail = new Property(11, String.class, "feedbackCustomEmail", false, "FEEDBACK_CUSTOM_EMAIL");
        public final static Property FeedbackEnabled = new Property(12, Boolean.class, "feedbackEnabled", false, "FEEDBACK_ENABLED");
        public final static Property LoginActionButtonType = new Property(13, String.class, "loginActionButtonType", false, "LOGIN_ACTION_BUTTON_TYPE");
        public final static Property LoginActionButtonURL = new Property(14, String.class, "loginActionButtonURL", false, "LOGIN_ACTION_BUTTON_URL");
        public final static Property TourAtFirstLaunch = new Property(15, Boolean.class, "tourAtFirstLaunch", false, "TOUR_AT_FIRST_LAUNCH");
        public final static Property ResourcesZipPath = new Property(16, String.class, "resourcesZipPath", false, "RESOURCES_ZIP_PATH");
        public final static Property MagazinePopoutBannerScript = new Property(17, String.class, "magazinePopoutBannerScript", false, "MAGAZINE_POPOUT_BANNER_SCRIPT");
    };

    /**
     * Builds the DAO from its config alone, without a DaoSession.
     */
    public ApplicationConfigurationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes its own copy of the config, carrying this session's
     * identity scope.
     */
    public ApplicationConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing table does nothing instead of raising a SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals given in the trailing comments. INTEGER
        // PRIMARY KEY AUTOINCREMENT makes SQLite assign an increasing row id whenever _id is
        // written as NULL, and ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"APPLICATION_CONFIGURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORD_ID\" INTEGER NOT NULL ," + // 1: recordId
                "\"MODIFICATION_DATE\" INTEGER," + // 2: modificationDate
                "\"FLURRY_KEY\" TEXT," + // 3: flurryKey
                "\"GA_KEY\" TEXT," + // 4: gaKey
                "\"HTTP_REFERER\" TEXT," + // 5: httpReferer
                "\"SHARE_EMAIL_BODY\" TEXT," + // 6: shareEmailBody
                "\"APP_STORE_APPLICATION_URL\" TEXT," + // 7: appStoreApplicationURL
                "\"GUEST_USERNAME\" TEXT," + // 8: guestUsername
                "\"GUEST_PASSWORD\" TEXT," + // 9: guestPassword
                "\"IS_WHITELABELED\" INTEGER," + // 10: isWhitelabeled
                "\"FEEDBACK_CUSTOM_EMAIL\" TEXT," + // 11: feedbackCustomEmail
                "\"FEEDBACK_ENABLED\" INTEGER," + // 12: feedbackEnabled
                "\"LOGIN_ACTION_BUTTON_TYPE\" TEXT," + // 13: loginActionButtonType
                "\"LOGIN_ACTION_BUTTON_URL\" TEXT," + // 14: loginActionButtonURL
                "\"TOUR_AT_FIRST_LAUNCH\" INTEGER," + // 15: tourAtFirstLaunch
                "\"RESOURCES_ZIP_PATH\" TEXT," + // 16: resourcesZipPath
                "\"MAGAZINE_POPOUT_BANNER_SCRIPT\" TEXT);"); // 17: magazinePopoutBannerScript
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises a SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLICATION_CONFIGURATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ApplicationConfiguration entity) {
        // The compiled statement is reused across entities, and a skipped bind only yields NULL if
        // the earlier bindings were cleared first. Without this call, a null field would be
        // written with the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so the insert writes NULL into _id and SQLite assigns the
        // next key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound on every call because recordId is primitive. A value never set is written as 0.
        stmt.bindLong(2, entity.getRecordId());
 
        Date modificationDate = entity.getModificationDate();
        if (modificationDate != null) {
            // Stored as milliseconds. A Date whose getTime() is 1500 is stored as 1500, and
            // readEntity rebuilds it with new Date(1500).
            stmt.bindLong(3, modificationDate.getTime());
        }
 
        String flurryKey = entity.getFlurryKey();
        if (flurryKey != null) {
            // Bind indexes are 1-based, so each one is the Properties ordinal plus one. flurryKey
            // has ordinal 3 and binds at 4.
            stmt.bindString(4, flurryKey);
        }
 
        String gaKey = entity.getGaKey();
        if (gaKey != null) {
            stmt.bindString(5, gaKey);
        }
 
        String httpReferer = entity.getHttpReferer();
        if (httpReferer != null) {
            stmt.bindString(6, httpReferer);
        }
 
        String shareEmailBody = entity.getShareEmailBody();
        if (shareEmailBody != null) {
            stmt.bindString(7, shareEmailBody);
        }
 
        String appStoreApplicationURL = entity.getAppStoreApplicationURL();
        if (appStoreApplicationURL != null) {
            stmt.bindString(8, appStoreApplicationURL);
        }
 
        String guestUsername = entity.getGuestUsername();
        if (guestUsername != null) {
            stmt.bindString(9, guestUsername);
        }
 
        String guestPassword = entity.getGuestPassword();
        if (guestPassword != null) {
            // Bound like the other strings. A null guestPassword leaves the column NULL.
            stmt.bindString(10, guestPassword);
        }
 
        Boolean isWhitelabeled = entity.getIsWhitelabeled();
        if (isWhitelabeled != null) {
            // Booleans become 1 or 0. A null Boolean stays unbound and is stored as NULL, which
            // keeps three distinct states.
            stmt.bindLong(11, isWhitelabeled ? 1L: 0L);
        }
 
        String feedbackCustomEmail = entity.getFeedbackCustomEmail();
        if (feedbackCustomEmail != null) {
            stmt.bindString(12, feedbackCustomEmail);
        }
 
        Boolean feedbackEnabled = entity.getFeedbackEnabled();
        if (feedbackEnabled != null) {
            stmt.bindLong(13, feedbackEnabled ? 1L: 0L);
        }
 
        String loginActionButtonType = entity.getLoginActionButtonType();
        if (loginActionButtonType != null) {
            stmt.bindString(14, loginActionButtonType);
        }
 
        String loginActionButtonURL = entity.getLoginActionButtonURL();
        if (loginActionButtonURL != null) {
            stmt.bindString(15, loginActionButtonURL);
        }
 
        Boolean tourAtFirstLaunch = entity.getTourAtFirstLaunch();
        if (tourAtFirstLaunch != null) {
            stmt.bindLong(16, tourAtFirstLaunch ? 1L: 0L);
        }
 
        String resourcesZipPath = entity.getResourcesZipPath();
        if (resourcesZipPath != null) {
            stmt.bindString(17, resourcesZipPath);
        }
 
        String magazinePopoutBannerScript = entity.getMagazinePopoutBannerScript();
        if (magazinePopoutBannerScript != null) {
            // Index 18 is the last placeholder and matches ordinal 17, the last of the 18 columns.
            stmt.bindString(18, magazinePopoutBannerScript);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0. A NULL _id yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ApplicationConfiguration readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in the constructor's parameter order. offset is the
        // cursor column where this entity's columns begin, so with offset 5, recordId is read from
        // column 6 and magazinePopoutBannerScript from column 22.
        ApplicationConfiguration entity = new ApplicationConfiguration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // recordId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // modificationDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // flurryKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gaKey
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // httpReferer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shareEmailBody
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // appStoreApplicationURL
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // guestUsername
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // guestPassword
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isWhitelabeled
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // feedbackCustomEmail
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // feedbackEnabled
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // loginActionButtonType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // loginActionButtonURL
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // tourAtFirstLaunch
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // resourcesZipPath
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // magazinePopoutBannerScript
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ApplicationConfiguration entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor path, so a change to either path must be mirrored in the other. Each
        // nullable column is checked with isNull first, so NULL stays null instead of turning into
        // a number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without a NULL check, relying on the NOT NULL constraint on RECORD_ID.
        entity.setRecordId(cursor.getLong(offset + 1));
        entity.setModificationDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setFlurryKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGaKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHttpReferer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShareEmailBody(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAppStoreApplicationURL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGuestUsername(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGuestPassword(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any non-zero stored value reads as true, so 1, or 2 written by other SQL, both give
        // true, and 0 gives false.
        entity.setIsWhitelabeled(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setFeedbackCustomEmail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFeedbackEnabled(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setLoginActionButtonType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLoginActionButtonURL(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTourAtFirstLaunch(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setResourcesZipPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMagazinePopoutBannerScript(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ApplicationConfiguration entity, long rowId) {
        // Called after an insert with the row id SQLite returned. Inserting an entity with a null
        // id that SQLite stores as row 7 sets id to 7, so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ApplicationConfiguration entity) {
        // Returns null for a null entity instead of throwing. An entity that was never inserted
        // also yields null, because its id is still null.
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
