/*
 * Checks the started app's main jobs against the ContentServer from AppTestBase: start-up
 * configuration, migration from another application type, sign-in, sync, downloading, deletion,
 * logout and automatic deletion. Before each test an Events recorder is registered on the default
 * EventBus, and it is unregistered afterwards, so the tests can assert on the SyncEvent and
 * AuthenticationStatusChangedEvent objects the app posts. Small helpers reach app entities, the
 * stored DownloadedPublication rows, the notification posted for a publication, and a URL on a
 * port where nothing listens, which is used to force network failures.
 */
package com.brisanor.android.core;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.widget.EditText;

import com.brisanor.android.AppTestBase;
import com.brisanor.android.lcmn.events.AuthenticationStatusChangedEvent;
import com.brisanor.android.lcmn.events.SyncEvent;
import com.brisanor.android.lcmn.models.PublicationDownloader;
import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.PublicationDownloadState;
import com.brisanor.android.lcmn.models.database.PurchaseType;
import com.brisanor.android.lcmn.network.CoverpageNetworkRequest;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.brisanor.android.lcmn.stores.LibraryPersistentStore;
import com.brisanor.android.lcmn.stores.PublicationStore;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.managers.ViewerApplicationTypeMigrationManager;
import com.brisanor.android.ve.managers.ViewerSyncManager;
import com.brisanor.android.ve.managers.authentication.ViewerAuthenticationManager;
import com.brisanor.android.ve.models.database.DownloadedPublication;
import com.brisanor.android.ve.models.database.DownloadedPublicationDao;
import com.brisanor.android.ve.network.ViewerNetworkRequest;
import com.brisanor.android.ve.stores.ViewerPersistentStore;
import com.brisanor.android.ve.stores.ViewerTitleStore;
import com.brisanor.android.ve.ui.ViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import stubs.contentserver.ContentServer;
import stubs.gcm.PushService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the started app against the content server stand-in: start, sign in, sync, download, log out. */
public class AppJobsTest extends AppTestBase {

    /**
     * Product identifiers the tests look up after a sync, so the server data must contain a
     * publication for each.
     */
    static final String ISSUE1 = "com.brisanor.monthly.issue1";
    static final String ISSUE2 = "com.brisanor.monthly.issue2";
    static final String ISSUE3 = "com.brisanor.monthly.issue3";

    /** Records the events the app posts. */
    public static class Events {
        final List<SyncEvent> syncs = new ArrayList<>();
        final List<AuthenticationStatusChangedEvent> logins = new ArrayList<>();

        /**
         * EventBus dispatches to methods named onEvent by their parameter type, so these names and
         * the public class are what make delivery work.
         */
        public void onEvent(SyncEvent e) {
            syncs.add(e);
        }

        public void onEvent(AuthenticationStatusChangedEvent e) {
            logins.add(e);
        }
    }

    /**
     * JUnit builds a new test instance for each test, so both lists start empty every time.
     */
    private final Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        // The default bus is static and outlives the test, so a recorder left registered would
        // keep collecting events from later tests.
        EventBus.getDefault().unregister(events);
    }

    static ViewerAuthenticationManager auth() {
        return app().getEntity(ViewerAuthenticationManager.class);
    }

    static PublicationStore store() {
        return app().getEntity(PublicationStore.class);
    }

    static List<DownloadedPublication> downloadedRows() {
        // Reads straight from the viewer's greenDAO session, so it shows what migration, download
        // and deletion actually persisted.
        return app().getEntity(ViewerPersistentStore.class).getSession().getDownloadedPublicationDao().loadAll();
    }

    static Notification notificationOf(Publication p) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The app keys a publication's notification by its id, cast to int here. A null result
        // means nothing is posted for that publication.
        return shadowOf(nm).getNotification(p.getId().intValue());
    }

    static String closedPortUrl() throws Exception {
        // Binding to port 0 gets a free port, and the socket closes when the try block ends, so
        // connections to this URL are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls back across month and year boundaries. For example, daysAgo(62) lies
        // a little over two months back.
        c.add(Calendar.DAY_OF_YEAR, -days);
        return c.getTime();
    }

    @Test
    public void startSeedsConfigurationSetsGlobalsRegistersForPushAndSavesViewerType() {
        Resources res = app().getResources();
        ApplicationConfigurationStore configs = app().getEntity(ApplicationConfigurationStore.class);
        // The configuration created at start must carry the values from the app's resources.
        ApplicationConfiguration config = configs.anyApplicationConfiguration();
        assertEquals(res.getString(R.string.flurryKey), config.getFlurryKey());
        assertEquals(res.getBoolean(R.bool.feedbackEnabled), config.getFeedbackEnabled());
        // Start-up copies the application id resource into the static request globals as a string.
        assertEquals(Integer.toString(res.getInteger(R.integer.application_id)), CoverpageNetworkRequest.APPLICATION_ID);
        assertEquals("com.brisanor.viewer", CoverpageNetworkRequest.PACKAGE_NAME);
        assertEquals(Locale.getDefault().getLanguage(), ViewerNetworkRequest.DEVICE_LANGUAGE);
        // The push registration may finish after start-up returns, so the test waits for the
        // sender id.
        waitFor(() -> PushService.registeredSenderIds.contains(res.getString(R.string.gcm_sender_id)));
        // The type saved here is what the migration test overwrites to make a migration run.
        assertEquals("VIEWER", app().getSharedPreferences().getString("application_type", null));

        // a stored configuration is kept by a later start
        config.setFlurryKey("synced");
        configs.insertOrReplace(config);
        // startup is called again on the same running application, with the changed row already
        // stored.
        app().startup();
        assertEquals("synced", configs.anyApplicationConfiguration().getFlurryKey());
    }

    @Test
    public void migrationFromAnotherTypeCopiesDownloadsLogsOutAndSavesViewer() {
        signIn("anna", "anna123");
        sync();
        Publication p = store().getPublicationWithProductIdentifier(ISSUE1);
        // Only the stored state is set to FINISHED, and that is enough for the migration to count
        // the publication as downloaded.
        p.setDownloadStateEnum(PublicationDownloadState.FINISHED);
        p.update();
        // Any stored type other than VIEWER makes the migration manager act.
        app().getSharedPreferences().edit().putString("application_type", "LIBRARY").commit();

        // The migration runs inside the constructor, so the instance is not kept.
        new ViewerApplicationTypeMigrationManager(app().getSharedPreferences());

        assertEquals(1, downloadedRows().size());
        assertEquals(101, downloadedRows().get(0).getRecordId());
        assertFalse(auth().isUserLoggedIn());
        assertEquals("VIEWER", app().getSharedPreferences().getString("application_type", null));
    }

    @Test
    public void signInThroughTheDialogRefusesAnEmptyFieldThenStoresTheSession() {
        Robolectric.buildActivity(ViewerActivity.class).setup();
        // Called without arguments, the flow opens the login dialog that getLatestAlertDialog then
        // returns. The activity is built first so the dialog has one to show in.
        auth().startUserLoginFlow();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText username = dialog.findViewById(com.brisanor.android.lcmn.R.id.login_username);
        EditText password = dialog.findViewById(com.brisanor.android.lcmn.R.id.login_password);

        username.setText("anna");
        // With the password still empty, the click must put an error on that field and leave the
        // dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(password.getError());
        assertTrue(dialog.isShowing());

        password.setText("anna123");
        // With both fields filled, the dialog closes at once, while the sign-in request completes
        // later, so the test waits for it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> auth().isUserLoggedIn());

        assertTrue(events.logins.get(0).isUserLoggedIn);
        assertNotNull(auth().getSessionId());
        assertEquals("anna", auth().getUsername());
        // A successful sign-in also stores a desired title in ViewerTitleStore.
        assertEquals(10, app().getEntity(ViewerTitleStore.class).getDesiredTitle().getRecordId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSignsNobodyIn() {
        Robolectric.buildActivity(ViewerActivity.class).setup();
        auth().startUserLoginFlow("anna", "wrong");
        // The error dialog appears only after the server has answered. Its message is the text the
        // server sent back.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("Wrong username or password.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(auth().isUserLoggedIn());
        assertNull(auth().getSessionId());
        // A refused sign-in posts no authentication event.
        assertTrue(events.logins.isEmpty());
    }

    @Test
    public void syncStoresTheTitlesPublicationsAndConfigurationThenFetchesPrices() {
        signIn("anna", "anna123");
        app().getEntity(ViewerSyncManager.class).performSync();
        // Sync finishes on another thread, so the test waits for the first SyncEvent.
        waitFor(() -> !events.syncs.isEmpty());

        SyncEvent event = events.syncs.get(0);
        assertTrue(event.success);
        assertEquals(5, event.changesCount); // 3 publications, the configuration, the device
        assertEquals(3, store().getAllPublicationsFromContentServer().size());
        // ISSUE3 is the publication sold on the web, and it is also the only one that gets a price
        // below.
        assertEquals(PurchaseType.EXTERNAL_WEB.toInt(),
                (int) store().getPublicationWithProductIdentifier(ISSUE3).getPurchaseType());
        assertEquals("FLURRY-STANDIN-KEY",
                app().getEntity(ApplicationConfigurationStore.class).anyApplicationConfiguration().getFlurryKey());

        Publication priced = store().getPublicationWithProductIdentifier(ISSUE3);
        // Prices arrive after the sync event, so the test waits until ISSUE3 has a price id.
        // ISSUE1 keeps 0, the value for no stored price.
        waitFor(() -> priced.getFkPriceId() != 0);
        assertEquals("EUR 2.99", app().getEntity(LibraryPersistentStore.class).getWritableSession()
                .getPriceDao().load(priced.getFkPriceId()).getPrice());
        assertEquals(0, store().getPublicationWithProductIdentifier(ISSUE1).getFkPriceId());
    }

    @Test
    public void syncFailsForAnExpiredSessionAndForAnUnreachableServer() throws Exception {
        signIn("anna", "anna123");
        server.stop();
        // server is the static field that AppTestBase stops after the class, so the new instance
        // replaces the old one there too. The new instance does not know the session issued
        // before, so the first sync fails on it.
        server = new ContentServer(new File("stubs/contentserver-data"));
        server.start(0);
        CoverpageNetworkRequest.BASE_URL = server.baseUrl();
        app().getEntity(ViewerSyncManager.class).performSync();
        waitFor(() -> events.syncs.size() == 1);

        // The second sync fails because the connection is refused.
        CoverpageNetworkRequest.BASE_URL = closedPortUrl();
        app().getEntity(ViewerSyncManager.class).performSync();
        waitFor(() -> events.syncs.size() == 2);

        for (SyncEvent event : events.syncs) {
            assertFalse(event.success);
            assertEquals(0, event.changesCount);
        }
        // Neither failure stores any publication.
        assertTrue(store().getAllPublicationsFromContentServer().isEmpty());
    }

    @Test
    public void downloadUnpacksTheArchiveReportsProgressAndRecordsTheDownload() {
        signIn("anna", "anna123");
        sync();
        Publication p = store().getPublicationWithProductIdentifier(ISSUE1);
        List<PublicationDownloadState> states = new ArrayList<>();
        List<Integer> progress = new ArrayList<>();
        PublicationDownloader downloader = store().instantiatePublicationDownloader(p);
        downloader.addDownloadObserver(new PublicationDownloader.DownloadObserver() {
            public void onDownloadProgressChanged(PublicationDownloader d, int percent) {
                progress.add(percent);
            }

            public void onDownloadStateChanged(PublicationDownloader d, PublicationDownloadState state) {
                states.add(state);
            }
        });
        downloader.startDownload();
        // Right after startDownload, the downloader is already attached to the publication and
        // counted as running.
        assertSame(downloader, p.getDownloader());
        assertEquals(1, store().getCurrentDownloadingCount());
        waitFor(() -> states.contains(PublicationDownloadState.FINISHED));

        // Exactly two state changes reach the observer, in this order, with nothing between them.
        assertEquals(Arrays.asList(PublicationDownloadState.DOWNLOADING, PublicationDownloadState.FINISHED), states);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        // The unpacked publication.json under the storage root shows that the archive was
        // extracted.
        assertTrue(new File(p.getStorageRootPath(), "publication.json").isFile());
        assertEquals(PublicationDownloadState.FINISHED.toInt(), (int) p.getDownloadState());
        // The notification left after the download is not ongoing, so the user can dismiss it.
        assertEquals(0, notificationOf(p).flags & Notification.FLAG_ONGOING_EVENT);
        // A finished download is also recorded as a DownloadedPublication row.
        assertEquals(101, downloadedRows().get(0).getRecordId());
    }

    @Test
    public void aFailedDownloadEndsInErrorAndACanceledOneInCanceledBothWithoutFiles() throws Exception {
        signIn("anna", "anna123");
        sync();
        Publication failing = store().getPublicationWithProductIdentifier(ISSUE2);
        // With the refused URL, ISSUE2's download ends in ERROR, compared as the stored int.
        CoverpageNetworkRequest.BASE_URL = closedPortUrl();
        store().instantiatePublicationDownloader(failing).startDownload();
        waitFor(() -> failing.getDownloadState() == PublicationDownloadState.ERROR.toInt());
        assertFalse(new File(failing.getStorageRootPath(), "publication.json").exists());
        assertEquals(0, notificationOf(failing).flags & Notification.FLAG_ONGOING_EVENT);

        // Restores the working server before the cancel case.
        CoverpageNetworkRequest.BASE_URL = server.baseUrl();
        Publication canceled = store().getPublicationWithProductIdentifier(ISSUE1);
        PublicationDownloader downloader = store().instantiatePublicationDownloader(canceled);
        downloader.startDownload();
        Thread.sleep(1000); // the archive arrives before the main thread hears of it
        // Canceling after the archive has arrived must still leave no unpacked files and no
        // notification.
        downloader.cancelDownload();
        // There is no state change to wait for, so the looper simply runs for about a second.
        idle();
        assertEquals(PublicationDownloadState.CANCELED.toInt(), (int) canceled.getDownloadState());
        assertNull(notificationOf(canceled));
        assertFalse(new File(canceled.getStorageRootPath(), "publication.json").exists());
        // Neither the failed nor the canceled download adds a DownloadedPublication row.
        assertTrue(downloadedRows().isEmpty());
    }

    @Test
    public void deleteRemovesFilesAndNotificationThenLogoutCancelsDownloadsAndClearsTheSession() {
        Publication p = downloaded("anna", "anna123", ISSUE1);
        store().deleteStoredFilesOfPublication(p, null);
        // Deleting the stored files resets the download state to NONE.
        waitFor(() -> p.getDownloadState() == PublicationDownloadState.NONE.toInt());
        assertFalse(new File(p.getStorageRootPath(), "publication.json").exists());
        assertNull(notificationOf(p));
        assertTrue(downloadedRows().isEmpty());

        Publication downloading = store().getPublicationWithProductIdentifier(ISSUE2);
        store().instantiatePublicationDownloader(downloading).startDownload();
        // Logout happens while ISSUE2 is still downloading. The checks below show that it removes
        // that notification, clears the session, and empties the synced publications.
        auth().logout();

        assertNull(notificationOf(downloading));
        assertFalse(auth().isUserLoggedIn());
        assertNull(auth().getSessionId());
        assertNull(auth().getUsername());
        assertTrue(store().getAllPublicationsFromContentServer().isEmpty());
        // Sign-in posted earlier events, so only the last one comes from logout.
        assertFalse(events.logins.get(events.logins.size() - 1).isUserLoggedIn);
    }

    @Test
    public void automaticDeleteRemovesDownloadsReadOverAMonthAgoThatTheTitleNoLongerLists() {
        Publication p = downloaded("anna", "anna123", ISSUE1);
        DownloadedPublication old = downloadedRows().get(0);
        old.setLastReadDate(daysAgo(62));
        // Rows with a last-read date 14 days ago and none at all, which the first pass must both
        // keep.
        DownloadedPublication recent = new DownloadedPublication(null, 999, 1f, null, null, 0, null, 0, 1L, null, daysAgo(14));
        DownloadedPublication unread = new DownloadedPublication(null, 998, 1f, null, null, 0, null, 0, 1L, null, null);
        DownloadedPublicationDao dao = app().getEntity(ViewerPersistentStore.class).getSession().getDownloadedPublicationDao();
        dao.update(old);
        dao.insert(recent);
        dao.insert(unread);

        app().performAutomaticDeletePublications(); // still listed by the title: kept
        idle();
        assertEquals(3, downloadedRows().size());
        // The pass gives the never-read row a last-read date instead of deleting it, and this
        // shows on the same inserted object.
        assertNotNull(unread.getLastReadDate());

        auth().logout();
        // Logout cleared the synced publications, so the title no longer lists old, read 62 days
        // ago, and only that row is removed. The rows read 14 days ago or never read stay.
        app().performAutomaticDeletePublications();
        waitFor(() -> downloadedRows().size() == 2);
        assertFalse(downloadedRows().contains(old));
        assertFalse(new File(p.getStorageRootPath(), "publication.json").exists());
    }

    /**
     * Runs the looper for a fixed second when there is no condition to wait on, well inside
     * waitFor's 15-second limit.
     */
    private static void idle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
