/*
 * Fetches the publications, configuration and device changed since the newest stored publication
 * modification date, and writes the answer into the local database. performSync asks the subclass
 * for the request and runs it. On an "OK" answer, applyResponse walks syncingEntityNames in order
 * and sends each record to the matching sync method, which reads the snake-case keys onto a new or
 * stored row. Each outcome ends in exactly one SyncEvent. Subclasses supply the request and may
 * hook into publication inserts and updates.
 */
package com.brisanor.android.lcmn.managers;

import android.content.Context;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.cmn.interfaces.IJSONNetworkRequest;
import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.cmn.network.INetworkRequest;
import com.brisanor.android.lcmn.events.SyncEvent;
import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.models.database.DaoSession;
import com.brisanor.android.lcmn.models.database.Device;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.PublicationDao;
import com.brisanor.android.lcmn.models.database.PublicationOrigin;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.brisanor.android.lcmn.stores.DeviceStore;
import com.brisanor.android.lcmn.stores.LibraryPersistentStore;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Syncs the entities named in syncingEntityNames with the content server. The answer holds one
 * array per entity, keyed by the entity's simple class name; each object's "id" is the server's
 * record id and its other keys are the property names in lower snake case (a missing key leaves
 * the property as it is). Posts a SyncEvent when done.
 */
public abstract class SyncManager extends AbstractApplicationEntity {

    private static final Logger logger = LoggerFactory.getLogger(SyncManager.class);

    /**
     * Fully qualified class names of the entities that take part in the sync.
     */
    protected List<String> syncingEntityNames;

    /**
     * The list is built here rather than in a field initializer, so a subclass override of
     * initializeSyncingEntittyNames decides which entities are synced. It runs before the
     * subclass's own field initializers.
     */
    public SyncManager(IAbstractApplication parentApplication) {
        super(parentApplication);
        initializeSyncingEntittyNames();
    }

    /**
     * The list order is the order in which applyResponse handles entities. A name with no matching
     * branch in applyResponse is skipped.
     */
    protected void initializeSyncingEntittyNames() {
        syncingEntityNames = new ArrayList<>(3);
        syncingEntityNames.add(Publication.class.getName());
        syncingEntityNames.add(ApplicationConfiguration.class.getName());
        syncingEntityNames.add(Device.class.getName());
    }

    /**
     * The request that fetches the changes since the given date (null when nothing is stored).
     */
    protected abstract IJSONNetworkRequest instantiateSyncNetworkRequest(Date latestModificationDate);

    /**
     * Called for a publication new to the app, before it is inserted.
     */
    protected void processInsertedPublication(Context context, Publication publication) {
    }

    /**
     * Called for a stored publication the server sent again, before it is updated.
     */
    protected void processUpdatedPublication(Publication publication) {
    }

    /**
     * Runs the sync request; the answer is applied on the main thread and a SyncEvent posted:
     * success with the count of inserted and updated rows, or failure for a failed request, a
     * "KO" answer or an unreadable one.
     */
    public void performSync() {
        // The date comes only from publications; configuration and device modification dates play
        // no part in it.
        final IJSONNetworkRequest request = instantiateSyncNetworkRequest(getLatestModificationDate());
        request.runWithCompletionHandler(new INetworkRequest.CompletionHandler() {
            @Override
            public void onSuccess(Object result) {
                JSONObject response = request.getJSONResponse();
                // optString gives an empty string when "response" is missing, so a missing status
                // counts as refused, the same as "KO". The comparison ignores case, so "ok" is
                // accepted.
                if (!"OK".equalsIgnoreCase(response.optString("response"))) {
                    logger.error("Sync refused: " + response);
                    EventBus.getDefault().post(new SyncEvent(false, 0));
                    return;
                }
                int changesCount;
                try {
                    // A JSON or date error stops at the failing record. This method opens no
                    // transaction, so records written before that record stay written.
                    changesCount = applyResponse(response);
                } catch (JSONException | ParseException e) {
                    logger.error("Sync answer unreadable", e);
                    EventBus.getDefault().post(new SyncEvent(false, 0));
                    return;
                }
                EventBus.getDefault().post(new SyncEvent(true, changesCount));
            }

            @Override
            public void onError(Exception error) {
                logger.error("Sync failed", error);
                EventBus.getDefault().post(new SyncEvent(false, 0));
            }
        });
    }

    /**
     * Takes the newest non-null modification date by sorting descending and keeping one row. It
     * returns null when no publication has one, which asks the server for everything.
     */
    private Date getLatestModificationDate() {
        List<Publication> latest = getSession().getPublicationDao().queryBuilder()
                .where(PublicationDao.Properties.ModificationDate.isNotNull())
                .orderDesc(PublicationDao.Properties.ModificationDate)
                .limit(1).list();
        return latest.isEmpty() ? null : latest.get(0).getModificationDate();
    }

    private int applyResponse(JSONObject response) throws JSONException, ParseException {
        int changesCount = 0;
        for (String entityName : syncingEntityNames) {
            // The answer key is the text after the last dot, so
            // "com.brisanor.android.lcmn.models.database.Device" reads the "Device" array. A name
            // without a dot is used whole, since lastIndexOf gives -1 and the substring starts at
            // 0.
            JSONArray records = response.optJSONArray(entityName.substring(entityName.lastIndexOf('.') + 1));
            if (records == null) {
                continue;
            }
            // Every handled record adds one, whether it was inserted or updated. For example,
            // three Publication records and one Device record give 4.
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (entityName.equals(Publication.class.getName())) {
                    syncPublication(record);
                } else if (entityName.equals(ApplicationConfiguration.class.getName())) {
                    syncApplicationConfiguration(record);
                } else if (entityName.equals(Device.class.getName())) {
                    syncDevice(record);
                } else {
                    // Skips the count for names with no handler.
                    continue;
                }
                // Configuration and device records each overwrite the one stored row. Two
                // ApplicationConfiguration records therefore count 2 but leave one row holding the
                // second record's keys on top of the first's.
                changesCount++;
            }
        }
        return changesCount;
    }

    /**
     * Matches by record id: a new publication is inserted from the content server, not logically
     * deleted unless sent so; a known one is updated. The hooks run before the row is written.
     */
    private void syncPublication(JSONObject record) throws JSONException, ParseException {
        // A duplicate record id in the database matches only its first row, and only that row is
        // updated.
        PublicationDao dao = getSession().getPublicationDao();
        long recordId = record.getLong("id");
        List<Publication> existing = dao.queryBuilder()
                .where(PublicationDao.Properties.RecordId.eq(recordId))
                .limit(1).list();
        if (existing.isEmpty()) {
            Publication publication = new Publication();
            publication.setRecordId(recordId);
            // Origin and logical deletion are set before readPublication, so a "deleted_logical"
            // key in the record still overrides the default.
            publication.setOrigin(PublicationOrigin.CONTENT_SERVER.toInt());
            publication.setDeletedLogical(false);
            readPublication(publication, record);
            // The hook gets the application context and may still change the publication, because
            // the insert comes after it.
            processInsertedPublication(ApplicationManager.getInstance().getApplicationContext(), publication);
            dao.insert(publication);
        } else {
            Publication publication = existing.get(0);
            readPublication(publication, record);
            processUpdatedPublication(publication);
            dao.update(publication);
        }
    }

    private void readPublication(Publication publication, JSONObject record) throws JSONException, ParseException {
        // has() is true for a key holding JSON null, and the helpers then return null. An explicit
        // null clears the property, while a missing key leaves it as it was.
        if (record.has("product_identifier")) publication.setProductIdentifier(getString(record, "product_identifier"));
        if (record.has("name")) publication.setName(getString(record, "name"));
        if (record.has("release_date")) publication.setReleaseDate(getDate(record, "release_date"));
        if (record.has("modification_date")) publication.setModificationDate(getDate(record, "modification_date"));
        if (record.has("is_free")) publication.setIsFree(getBoolean(record, "is_free"));
        if (record.has("cover_image_url")) publication.setCoverImageURL(getString(record, "cover_image_url"));
        if (record.has("cover_aspect_ratio")) publication.setCoverAspectRatio(record.isNull("cover_aspect_ratio") ? null : record.getDouble("cover_aspect_ratio"));
        if (record.has("size_in_bytes")) publication.setSizeInBytes(record.isNull("size_in_bytes") ? null : record.getLong("size_in_bytes"));
        if (record.has("previews_availability")) publication.setPreviewsAvailability(record.isNull("previews_availability") ? null : record.getInt("previews_availability"));
        if (record.has("is_sandbox")) publication.setIsSandbox(getBoolean(record, "is_sandbox"));
        if (record.has("deleted_logical")) publication.setDeletedLogical(getBoolean(record, "deleted_logical"));
        // The double read from JSON is narrowed to float, so extra precision is dropped.
        if (record.has("version")) publication.setVersion(record.isNull("version") ? null : (float) record.getDouble("version"));
    }

    /**
     * The app keeps one configuration: the stored one is updated, or one is inserted.
     */
    private void syncApplicationConfiguration(JSONObject record) throws JSONException, ParseException {
        // The configuration is written through its store. Any logic the store adds around
        // insertOrReplace applies here, unlike in syncDevice, which writes through the DAO.
        ApplicationConfigurationStore store = getProvider().getEntity(ApplicationConfigurationStore.class);
        ApplicationConfiguration config = store.anyApplicationConfiguration();
        if (config == null) {
            config = new ApplicationConfiguration();
        }
        if (record.has("modification_date")) config.setModificationDate(getDate(record, "modification_date"));
        if (record.has("flurry_key")) config.setFlurryKey(getString(record, "flurry_key"));
        if (record.has("ga_key")) config.setGaKey(getString(record, "ga_key"));
        if (record.has("http_referer")) config.setHttpReferer(getString(record, "http_referer"));
        if (record.has("share_email_body")) config.setShareEmailBody(getString(record, "share_email_body"));
        if (record.has("app_store_application_url")) config.setAppStoreApplicationURL(getString(record, "app_store_application_url"));
        if (record.has("guest_username")) config.setGuestUsername(getString(record, "guest_username"));
        if (record.has("guest_password")) config.setGuestPassword(getString(record, "guest_password"));
        if (record.has("is_whitelabeled")) config.setIsWhitelabeled(getBoolean(record, "is_whitelabeled"));
        if (record.has("feedback_custom_email")) config.setFeedbackCustomEmail(getString(record, "feedback_custom_email"));
        if (record.has("feedback_enabled")) config.setFeedbackEnabled(getBoolean(record, "feedback_enabled"));
        if (record.has("login_action_button_type")) config.setLoginActionButtonType(getString(record, "login_action_button_type"));
        if (record.has("login_action_button_url")) config.setLoginActionButtonURL(getString(record, "login_action_button_url"));
        if (record.has("tour_at_first_launch")) config.setTourAtFirstLaunch(getBoolean(record, "tour_at_first_launch"));
        if (record.has("resources_zip_path")) config.setResourcesZipPath(getString(record, "resources_zip_path"));
        if (record.has("magazine_popout_banner_script")) config.setMagazinePopoutBannerScript(getString(record, "magazine_popout_banner_script"));
        store.insertOrReplace(config);
    }

    /**
     * The app keeps one device: the stored one is updated, or one is inserted.
     */
    private void syncDevice(JSONObject record) throws JSONException {
        // Only "is_sandbox" is read. A record without it still writes the device row, inserting an
        // empty one if none was stored.
        Device device = getProvider().getEntity(DeviceStore.class).anyDevice();
        if (device == null) {
            device = new Device();
        }
        if (record.has("is_sandbox")) device.setIsSandbox(getBoolean(record, "is_sandbox"));
        getSession().getDeviceDao().insertOrReplace(device);
    }

    /**
     * Fetched on each call from the provider's persistent store, so all sync writes go through its
     * writable session.
     */
    private DaoSession getSession() {
        return getProvider().getEntity(LibraryPersistentStore.class).getWritableSession();
    }

    /**
     * isNull is true both for a missing key and for JSON null, so either gives null instead of an
     * exception.
     */
    private static String getString(JSONObject record, String key) throws JSONException {
        return record.isNull(key) ? null : record.getString(key);
    }

    private static Boolean getBoolean(JSONObject record, String key) throws JSONException {
        return record.isNull(key) ? null : record.getBoolean(key);
    }

    /**
     * Dates are "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC.
     */
    private static Date getDate(JSONObject record, String key) throws JSONException, ParseException {
        if (record.isNull(key)) {
            return null;
        }
        // A new formatter is built per call because SimpleDateFormat holds parse state. The 'Z' is
        // matched as a literal letter, so the text is read as UTC only because of the time zone
        // set on the next line.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(record.getString(key));
    }
}
