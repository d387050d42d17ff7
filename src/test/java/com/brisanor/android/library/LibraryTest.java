/*
 * Exercises the library activity after a sign-in. The tests cover the publication grid, taps that
 * download or open a publication, the context-menu delete and signing out. They also cover the
 * automatic delete on the first sync, analytics sent from the reader, and the purchase link that
 * opens the subscription dialog. openLibrary keeps the ActivityController in a field, so grid(),
 * item() and the @After teardown all act on the same activity. The teardown pauses, stops and
 * destroys that activity so its lifecycle ends before the next test. Download state is read from
 * the PublicationStore and from the viewer's DownloadedPublication DAO, and the UI state is read
 * from item labels such as "Download" and "Read".
 */
package com.brisanor.android.library;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisanor.android.AppTestBase;
import com.brisanor.android.cmn.managers.AnalyticsManager;
import com.brisanor.android.cmn.models.interactivity.HyperLinkVO;
import com.brisanor.android.cmn.ui.MViewPager;
import com.brisanor.android.lcmn.events.SyncEvent;
import com.brisanor.android.lcmn.models.database.Subscription;
import com.brisanor.android.lcmn.models.database.SubscriptionDao;
import com.brisanor.android.lcmn.models.database.SubscriptionType;
import com.brisanor.android.lcmn.stores.LibraryPersistentStore;
import com.brisanor.android.ve.managers.authentication.ViewerAuthenticationManager;
import com.brisanor.android.ve.models.database.DownloadedPublication;
import com.brisanor.android.ve.models.database.DownloadedPublicationDao;
import com.brisanor.android.ve.stores.ViewerPersistentStore;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;
import com.brisanor.android.lcmn.PublicationReaderActivity;
import com.brisanor.android.lcmn.R;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.PublicationDownloadState;
import com.brisanor.android.lcmn.stores.PublicationStore;
import com.brisanor.android.lcmn.ui.LibraryItemView;
import com.brisanor.android.ve.ui.ViewerActivity;
import com.brisanor.android.ve.ui.ViewerLibraryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library screen of the started app against the content server stand-in.
 */
public class LibraryTest extends AppTestBase {

    private static final String ISSUE1 = "com.brisanor.monthly.issue1";

    /**
     * Set by openLibrary; it stays null in a test that fails before the library was opened, which
     * is why the teardown checks it.
     */
    private ActivityController<ViewerLibraryActivity> controller;

    @After
    public void closeLibrary() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the library as the login does; waits until its sync filled the grid. */
    private ViewerLibraryActivity openLibrary() {
        controller = Robolectric.buildActivity(ViewerLibraryActivity.class).setup();
        // The sync fills the grid asynchronously; three children is the number of publications the
        // signed-in title offers.
        waitFor(() -> grid().getChildCount() == 3);
        return controller.get();
    }

    private GridView grid() {
        return (GridView) controller.get().findViewById(R.id.libraryGridView);
    }

    /**
     * Searches the visible grid children by action title and throws an AssertionError naming the
     * title, so a missing item fails the test with a readable message.
     */
    private LibraryItemView item(String name) {
        for (int i = 0; i < grid().getChildCount(); i++) {
            if (name.equals(text(grid().getChildAt(i), R.id.libraryItemActionTitle))) {
                return (LibraryItemView) grid().getChildAt(i);
            }
        }
        throw new AssertionError("no item " + name);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static PublicationStore store() {
        return app().getEntity(PublicationStore.class);
    }

    private static boolean isDownloaded(String productIdentifier) {
        // The state is null for a row that was never downloaded, which the null check turns into
        // false before comparing with FINISHED's integer.
        Integer state = store().getPublicationWithProductIdentifier(productIdentifier).getDownloadState();
        return state != null && state == PublicationDownloadState.FINISHED.toInt();
    }

    @Test
    public void listsTheTitlesPublicationsUnderTheUserNameWithOnlyTheLoginItem() {
        signIn("anna", "anna123");
        ViewerLibraryActivity library = openLibrary();

        // A signed-in user's name becomes the action bar title, and a publication not yet
        // downloaded is labelled "Download".
        assertEquals("anna", library.getSupportActionBar().getTitle().toString());
        assertEquals("Download", text(item("Issue 1"), R.id.libraryItemTitle));
        RoboMenu menu = new RoboMenu(library);
        library.onCreateOptionsMenu(menu);
        // Of the library's menu items only the login item is visible here, and its icon is the
        // logout drawable.
        assertTrue(menu.findItem(R.id.action_library_login).isVisible());
        for (int id : new int[]{R.id.action_library_subscriptions, R.id.action_library_info, R.id.action_library_restore_purchases,
                R.id.action_library_feedback, R.id.action_library_settings}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        // getCreatedFromResId gives the drawable resource the icon was inflated from.
        assertEquals(R.drawable.ic_logout, shadowOf(menu.findItem(R.id.action_library_login).getIcon()).getCreatedFromResId());
    }

    @Test
    public void tapOnANotDownloadedPublicationDownloadsIt() {
        signIn("anna", "anna123");
        openLibrary();

        // A tap on the cover overlay of a publication that is not downloaded starts its download.
        // The label switches to "Read" once the download has finished.
        item("Issue 1").getCoverHighlightOverlay().performClick();
        waitFor(() -> "Read".equals(text(item("Issue 1"), R.id.libraryItemTitle)));
        assertTrue(isDownloaded(ISSUE1));
    }

    @Test
    public void tapOnADownloadedPublicationOpensTheReaderAndRecordsTheRead() {
        downloaded("anna", "anna123", ISSUE1);
        ViewerLibraryActivity library = openLibrary();

        item("Issue 1").getCoverHighlightOverlay().performClick();
        Intent started = shadowOf(library).getNextStartedActivity();
        assertEquals(PublicationReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ISSUE1, started.getStringExtra(PublicationReaderActivity.EXTRA_PUBLICATION_PRODUCT_IDENTIFIER));
        // Opening records a last-read date on the publication and exactly one
        // DownloadedPublication row with record id 101.
        assertNotNull(store().getPublicationWithProductIdentifier(ISSUE1).getLastReadDate());
        assertEquals(1, downloadedPublications().queryBuilder().where(DownloadedPublicationDao.Properties.RecordId.eq(101L)).count());

        // A plain back from the reader says nothing; a reader that found no publication echoes the identifier.
        shadowOf(library).receiveResult(started, Activity.RESULT_CANCELED, null);
        // The latest toast is still null because a cancel without data shows none.
        assertNull(ShadowToast.getLatestToast());
        shadowOf(library).receiveResult(started, Activity.RESULT_CANCELED, new Intent().putExtra(
                PublicationReaderActivity.EXTRA_PUBLICATION_PRODUCT_IDENTIFIER, ISSUE1));
        // A cancel carrying the product identifier shows the "publication not opened" toast.
        assertEquals(library.getString(R.string.Library_PublicationNotOpened), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contextMenuDeletesOnlyADownloadedPublication() {
        Publication issue1 = downloaded("anna", "anna123", ISSUE1);
        ViewerLibraryActivity library = openLibrary();

        // A publication that is not downloaded opens no context menu at all; the latest dialog
        // stays null because no dialog was shown earlier in this test.
        library.openContextMenu(item("Issue 2").getCoverHighlightOverlay());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        library.openContextMenu(item("Issue 1").getCoverHighlightOverlay());
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The first (and checked) entry of the downloaded item's menu is Delete.
        assertEquals("Delete", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(null, 0, 0);
        waitFor(() -> "Download".equals(text(item("Issue 1"), R.id.libraryItemTitle)));
        assertFalse(isDownloaded(ISSUE1));
        // Deleting resets the label and state to not downloaded and removes publication.json from
        // the publication's storage root.
        assertFalse(new File(issue1.getStorageRootPath(), "publication.json").exists());
    }

    @Test
    public void loginItemSignsAUserOutAndReturnsToTheViewer() {
        signIn("anna", "anna123");
        ViewerLibraryActivity library = openLibrary();

        // For a signed-in user the login item signs out and empties the publications from the
        // content server.
        library.onOptionsItemSelected(new RoboMenuItem(R.id.action_library_login));
        assertFalse(app().getEntity(ViewerAuthenticationManager.class).isUserLoggedIn());
        assertTrue(store().getAllPublicationsFromContentServer().isEmpty());
        Intent started = shadowOf(library).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), started.getComponent().getClassName());
        // The user returns to the viewer with CLEAR_TOP, so a viewer already on the stack is
        // brought back instead of being stacked again.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void guestSeesTheAppNameAndACloseItemAndBackSignsOutAtOnce() {
        signIn("guest", "guest");
        ViewerLibraryActivity library = openLibrary();

        // A guest sees the app name as title and a close icon in place of logout.
        assertEquals(library.getString(R.string.app_name), library.getSupportActionBar().getTitle().toString());
        RoboMenu menu = new RoboMenu(library);
        library.onCreateOptionsMenu(menu);
        assertEquals(R.drawable.ic_close, shadowOf(menu.findItem(R.id.action_library_login).getIcon()).getCreatedFromResId());

        // Back from a guest's library signs out at once and starts the viewer.
        library.onBackPressed();
        assertFalse(app().getEntity(ViewerAuthenticationManager.class).isUserLoggedIn());
        assertEquals(ViewerActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstSyncWithChangesDeletesPublicationsUnreadForAMonthAndGoneFromTheServerOnce() throws Exception {
        // Two downloads last read two months ago are planted before the first sync. Record 999 is
        // not offered by the server and gets deleted; record 101 is on the server and is kept.
        signIn("anna", "anna123");
        Calendar twoMonthsAgo = Calendar.getInstance();
        twoMonthsAgo.add(Calendar.MONTH, -2);
        DownloadedPublication gone = oldDownload(999L, twoMonthsAgo.getTime());
        DownloadedPublication onServer = oldDownload(101L, twoMonthsAgo.getTime());

        openLibrary();
        waitFor(() -> downloadedPublications().load(gone.getId()) == null);
        assertFalse(new File(gone.getStorageRootPath(), "publication.json").exists());
        assertNotNull(downloadedPublications().load(onServer.getId()));

        // Later syncs with changes leave it alone.
        DownloadedPublication later = oldDownload(998L, twoMonthsAgo.getTime());
        // Posts a further sync that reports changes.
        EventBus.getDefault().post(new SyncEvent(true, 1));
        waitFor(() -> true);
        // Nothing is expected to change, so the test gives background work extra time before
        // checking that the row and file survived.
        Thread.sleep(200);
        waitFor(() -> true);
        assertNotNull(downloadedPublications().load(later.getId()));
        assertTrue(new File(later.getStorageRootPath(), "publication.json").exists());
    }

    private static DownloadedPublicationDao downloadedPublications() {
        return app().getEntity(ViewerPersistentStore.class).getSession().getDownloadedPublicationDao();
    }

    private static DownloadedPublication oldDownload(long recordId, Date lastRead) throws Exception {
        // A null id lets the DAO assign one on insert.
        DownloadedPublication dp = new DownloadedPublication(null, recordId, 1f, lastRead, "Old " + recordId, 0,
                "com.brisanor.old." + recordId, 0, 1L, lastRead, lastRead);
        downloadedPublications().insert(dp);
        // createNewFile returns false if the file already exists, so the assertion guarantees a
        // fresh marker whose deletion can be observed.
        assertTrue(new File(dp.getStorageRootPath(), "publication.json").createNewFile());
        return dp;
    }

    @Test
    public void readerPageViewsReachFlurryAndGoogleAnalyticsWithTheConfiguredKey() {
        downloaded("anna", "anna123", ISSUE1);
        ViewerLibraryActivity library = openLibrary();
        item("Issue 1").getCoverHighlightOverlay().performClick();
        // Clears what the library and the first tap recorded, so the assertions see only events
        // from the reader built below.
        FlurryAgent.loggedEventNames.clear();
        FlurryAgent.loggedEventParams.clear();
        Tracker.sentHits.clear();

        ActivityController<PublicationReaderActivity> reader = Robolectric.buildActivity(PublicationReaderActivity.class,
                shadowOf(library).getNextStartedActivity()).setup();
        try {
            ((MViewPager) reader.get().findViewById(R.id.viewPager)).setCurrentItem(1);
            waitFor(() -> FlurryAgent.loggedEventNames.contains(AnalyticsManager.EVENT_NAME_ISSUE_VIEW));
            assertEquals("FLURRY-STANDIN-KEY", FlurryAgent.initializedKey);
            // The parameters at the same index as the event name belong to that event; they carry
            // the product identifier and the page index as a string.
            Map<String, String> params = FlurryAgent.loggedEventParams.get(FlurryAgent.loggedEventNames.indexOf(AnalyticsManager.EVENT_NAME_ISSUE_VIEW));
            assertEquals(ISSUE1, params.get(AnalyticsManager.KEY_ID));
            assertEquals("1", params.get(AnalyticsManager.KEY_PAGE_INDEX));
            Map<String, String> hit = Tracker.sentHits.get(Tracker.sentHits.size() - 1);
            // In the last analytics hit, "&cd" holds the screen name and "&el" the event label,
            // which combines the title and the page.
            assertEquals("Reader", hit.get("&cd"));
            assertEquals("Issue 1 | page 1", hit.get("&el"));
        } finally {
            // The finally block ends the reader's lifecycle even when an assertion fails.
            reader.pause().stop().destroy();
        }
    }

    @Test
    public void purchaseLinkOfTheReaderShowsTheSubscriptionsOnSaleWithPricesAndBuyingStaysUnpaid() {
        signIn("anna", "anna123");
        SubscriptionDao subscriptions = app().getEntity(LibraryPersistentStore.class).getWritableSession().getSubscriptionDao();
        // Two subscriptions are inserted with different values in the fourth constructor argument;
        // the dialog later lists only the month one.
        Subscription month = new Subscription(null, "com.brisanor.monthly.subscription.month", SubscriptionType.ONE_MONTH.toInt(), true, false, 0);
        subscriptions.insert(month);
        subscriptions.insert(new Subscription(null, "com.brisanor.monthly.subscription.year", SubscriptionType.ONE_YEAR.toInt(), false, false, 0));
        ViewerLibraryActivity library = openLibrary();
        // The sync fetches the missing prices through billing.
        waitFor(() -> subscriptions.load(month.getId()).getFkPriceId() != 0);

        // The first tap downloads Issue 1 and the second, once it is downloaded, starts the
        // reader.
        item("Issue 1").getCoverHighlightOverlay().performClick();
        waitFor(() -> isDownloaded(ISSUE1));
        item("Issue 1").getCoverHighlightOverlay().performClick();
        ActivityController<PublicationReaderActivity> reader = Robolectric.buildActivity(PublicationReaderActivity.class,
                shadowOf(library).getNextStartedActivity()).setup();
        HyperLinkVO purchase = new HyperLinkVO();
        purchase.url = "coverpage://publications/purchase";
        purchase.target = "internal";
        // The reader turns the purchase link into an intent for the library.
        reader.get().onSelected(purchase);
        Intent link = shadowOf(reader.get()).getNextStartedActivity();
        // The reader is destroyed before the link is delivered, so only the library handles it.
        reader.pause().stop().destroy();
        // The library the user has open is the one the link reaches.
        assertEquals(ViewerLibraryActivity.class.getName(), library.getPackageManager().resolveActivity(link, 0).activityInfo.targetActivity);
        // newIntent delivers the link to the existing library activity instead of creating a new
        // one.
        controller.newIntent(link);
        waitFor(() -> library.getSupportFragmentManager().findFragmentByTag("SubscriptionDialogFragment") != null);
        View dialog = library.getSupportFragmentManager().findFragmentByTag("SubscriptionDialogFragment").getView();
        ListView list = (ListView) dialog.findViewById(R.id.subscriptionListView);
        assertEquals(1, list.getAdapter().getCount());
        // Each entry shows the product identifier, a newline and the fetched price.
        assertEquals("com.brisanor.monthly.subscription.month\nEUR 9.99", list.getAdapter().getItem(0));
        assertEquals(View.GONE, dialog.findViewById(R.id.subscriptionEmptyText).getVisibility());

        // Buying does not complete in the test setup: a failure toast appears and the dialog stays
        // open.
        list.performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(library.getString(R.string.Subscription_PurchaseFailed), ShadowToast.getTextOfLatestToast());
        assertNotNull(library.getSupportFragmentManager().findFragmentByTag("SubscriptionDialogFragment"));
    }
}
