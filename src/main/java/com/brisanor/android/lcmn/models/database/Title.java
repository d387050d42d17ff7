package com.brisanor.android.lcmn.models.database;

import com.brisanor.android.lcmn.LibraryMultiDexApplication;
import com.brisanor.android.lcmn.stores.LibraryPersistentStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table TITLE.
 */
public class Title {

    private Long id;

    private long recordId;

    private String name;

    public Title() {
    }

    public Title(Long id) {
        this.id = id;
    }

    public Title(Long id, long recordId, String name) {
        this.id = id;
        this.recordId = recordId;
        this.name = name;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // KEEP METHODS - put your custom methods here

    /**
     * The DAO of the library store's writable session.
     */
    public static TitleDao getDao() {
        return LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getWritableSession().getTitleDao();
    }

    /**
     * Reads "id" (the record id) and "name". A missing key leaves the value as it is.
     */
    public void updateWithJSONObject(JSONObject jsonObject, DaoSession session) throws JSONException {
        if (jsonObject.has("id")) {
            this.recordId = jsonObject.getLong("id");
        }
        if (jsonObject.has("name")) {
            this.name = jsonObject.getString("name");
        }
    }
    // KEEP METHODS END
}
