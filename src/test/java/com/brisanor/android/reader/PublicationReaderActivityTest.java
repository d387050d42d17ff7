/*
 * Robolectric tests that open the publication reader on the sample issue and drive it through view
 * clicks, menu actions, direct callbacks and main-looper idling. They then check the pager
 * position, the visibility of the chrome, the reading page saved in the PublicationStore, the
 * intents the reader starts, the analytics recorders and the activity's result. Each test first
 * downloads the issue for a test account and then opens a reader through openReader from
 * AppTestBase. The category test writes the descriptor before opening each reader, so each new
 * reader shows that descriptor's pages. The Flurry and Analytics recorders are static, so the
 * analytics test clears them before it acts.
 */
package com.brisanor.android.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brisanor.android.AppTestBase;
import com.brisanor.android.cmn.R;
import com.brisanor.android.cmn.models.interactivity.HyperLinkVO;
import com.brisanor.android.cmn.ui.CategoriesRecyclerView;
import com.brisanor.android.cmn.ui.MViewPager;
import com.brisanor.android.cmn.ui.ThumbsRecyclerView;
import com.brisanor.android.cmn.ui.ZoomManager;
import com.brisanor.android.cmn.ui.zones.HyperlinkZoneView;
import com.brisanor.android.cmn.ui.zones.ZoomableZoneView;
import com.brisanor.android.lcmn.LibraryActivity;
import com.brisanor.android.lcmn.PublicationReaderActivity;
import com.brisanor.android.lcmn.banners.BannerView;
import com.brisanor.android.lcmn.managers.authentication.AuthenticationManager;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.stores.PublicationStore;
import com.brisanor.android.lcmn.ui.SubscriptionDialogFragment;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader (issue 6) opened as the library opens it, on a publication downloaded from the stand-in.
 */
public class PublicationReaderActivityTest extends AppTestBase {

    /**
     * One product identifier keys the download, the opened reader and the store lookup, so
     * stored() returns the Publication of the reader under test.
     */
    private static final String ISSUE1 = "com.brisanor.monthly.issue1";

    private static PublicationReaderActivity openIssue1() {
        // The download must come first, because openReader only looks the identifier up.
        downloaded("anna", "anna123", ISSUE1);
        return openReader(PublicationReaderActivity.class, ISSUE1).get();
    }

    private static Publication stored() {
        // The store lookup runs again on each call, so an assertion made after a page change sees
        // what the reader has saved by then.
        return app().getEntity(PublicationStore.class).getPublicationWithProductIdentifier(ISSUE1);
    }

    private static void runAnimations() {
        // The main looper is advanced by one second of scheduler time, so posted animations and
        // delayed runnables due within that second run. Anything scheduled later stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static MViewPager pager(Activity reader) {
        return reader.findViewById(R.id.viewPager);
    }

    /** A single tap on the page shown, as the pager's page views post it. */
    private static void tapPage(Activity reader) {
        // Child 0 of the pager is clicked, and the animations are then run so the chrome has
        // finished showing or hiding before any visibility is asserted.
        pager(reader).getChildAt(0).performClick();
        runAnimations();
    }

    private static void clickItem(RecyclerView list, int position) {
        // A RecyclerView has child views only for laid-out items, so each child is mapped back to
        // its adapter position. A position that is not laid out fails with an AssertionError
        // instead of being silently skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item view at " + position);
    }

    private static HyperLinkVO link(String url) {
        // The link is built by hand so tests can call reader.onSelected directly, with no zone
        // view in between.
        HyperLinkVO link = new HyperLinkVO();
        link.url = url;
        link.target = "internal";
        link.title = "Schema";
        return link;
    }

    @Test
    public void readShowsPagesSavesEveryPageChangeAndBackLeavesAfterClosingTheChrome() {
        PublicationReaderActivity reader = openIssue1();
        MViewPager pager = pager(reader);

        // The sample issue has four pages, so valid items are 0 to 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Issue 1", reader.getSupportActionBar().getTitle().toString());
        ImageView page = find(pager.getChildAt(0), ImageView.class);
        // waitFor polls until the first page's image has been set, so the pager is ready before
        // the page is changed.
        waitFor(() -> page.getDrawable() != null);

        // With smoothScroll false the page changes at once. The idle then runs the posted handling
        // that saves the reading page, which is why the store reads 2.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), stored().getCurrentReadingPage());

        // The cover button lives in the chrome, so the chrome is shown first.
        tapPage(reader);
        reader.findViewById(R.id.coverImageButton).performClick();
        waitFor(() -> pager.getCurrentItem() == 0);
        assertEquals(Integer.valueOf(0), stored().getCurrentReadingPage());

        // The first back press only closes the chrome and the reader stays open. Only the second
        // back press finishes it.
        reader.onBackPressed();
        runAnimations();
        assertFalse(reader.isFinishing());
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void tapTogglesTheChromeAndThumbsAndCategoriesMoveToTheirPage() throws InterruptedException {
        PublicationReaderActivity reader = openIssue1();
        ViewGroup group = reader.findViewById(R.id.horizontalNavigationGroup);

        // A single tap shows the overlay, the bottom bar, the navigation group and the action bar
        // together.
        tapPage(reader);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.overlay).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.bottomBarFromHorizontalNavigationGroup).getVisibility());
        assertEquals(View.VISIBLE, group.getVisibility());
        assertTrue(reader.getSupportActionBar().isShowing());

        // Thumb 1 leads to page 1, but category 1 leads to page 2, so category positions are not
        // page numbers.
        clickItem(find(group, ThumbsRecyclerView.class), 1);
        waitFor(() -> pager(reader).getCurrentItem() == 1);
        clickItem(find(group, CategoriesRecyclerView.class), 1);
        waitFor(() -> pager(reader).getCurrentItem() == 2);

        // a newer change cancels the pending move, and the pager follows only after the delay
        ThumbsRecyclerView thumbs = find(group, ThumbsRecyclerView.class);
        clickItem(thumbs, 1);
        // The sleeps take real time, while the idle below still leaves the pager on 2. This shows
        // that the move to page 0 is not yet due at that point.
        Thread.sleep(50);
        clickItem(thumbs, 0);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager(reader).getCurrentItem());
        waitFor(() -> pager(reader).getCurrentItem() == 0);

        // A second tap hides the chrome again. The thumbs list is removed from the group rather
        // than only hidden, so find returns null.
        tapPage(reader);
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.overlay).getVisibility());
        assertEquals(View.GONE, group.getVisibility());
        assertNull(find(group, ThumbsRecyclerView.class));
        assertFalse(reader.getSupportActionBar().isShowing());
    }

    @Test
    public void topicsItemListsTheTopicsAndATapGoesToItsPage() {
        PublicationReaderActivity reader = openIssue1();
        Menu menu = shadowOf(reader).getOptionsMenu();
        ListView topics = reader.findViewById(R.id.topicsListView);

        // The topics item is visible because the sample issue lists topics.
        assertTrue(menu.findItem(R.id.action_topics).isVisible());
        menu.performIdentifierAction(R.id.action_topics, 0);
        runAnimations();
        assertEquals(View.VISIBLE, topics.getVisibility());
        assertEquals(4, topics.getAdapter().getCount());

        // The click has a null view, position 3 and id 3. It selects the fourth topic, whose page
        // is 3.
        topics.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager(reader).getCurrentItem());
    }

    @Test
    public void shareSendsTheConfiguredBodyAndTheStoreLink() {
        PublicationReaderActivity reader = openIssue1();
        // The share button sits in the chrome, so the chrome is shown before it is clicked.
        tapPage(reader);
        reader.findViewById(R.id.shareAppImageButton).performClick();

        // The started intent is the ACTION_SEND intent itself, not a chooser wrapping it.
        Intent sent = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("I am reading Brisanor Monthly. Have a look:"));
        // The store link is built from the reader's own package name.
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=" + reader.getPackageName()));
    }

    @Test
    public void longPressZoomsAZoneInAndBackZoomsOutBeforeLeaving() {
        PublicationReaderActivity reader = openIssue1();
        pager(reader).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ZoomManager zoom = reader.findViewById(R.id.zoomHelperView);
        // The predicate picks the zone tagged "gallery" on page 2, out of all zoomable zones in
        // the pager.
        ZoomableZoneView gallery = find(pager(reader), ZoomableZoneView.class, v -> "gallery".equals(v.getTag()));
        ViewGroup zones = (ViewGroup) gallery.getParent();

        // A long press moves the zone view into the ZoomManager. Back then zooms out and puts the
        // view back under its original parent, without finishing the reader.
        gallery.performLongClick();
        runAnimations();
        assertTrue(zoom.isZoomed());
        assertEquals(zoom, gallery.getParent());

        reader.onBackPressed();
        runAnimations();
        assertFalse(zoom.isZoomed());
        assertEquals(zones, gallery.getParent());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void pageChangesAreLoggedToFlurryAndGoogleAnalytics() {
        PublicationReaderActivity reader = openIssue1();
        // The static recorders are cleared so that events logged while opening the reader don't
        // count.
        FlurryAgent.loggedEventNames.clear();
        Tracker.sentHits.clear();

        pager(reader).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(FlurryAgent.loggedEventNames.contains("IssueView"));
        // "&el" is the event-label field of the last hit sent. After setCurrentItem(1) it reads
        // "Issue 1 | page 1", so the label joins the title and the unchanged page index.
        assertEquals("Issue 1 | page 1", Tracker.sentHits.get(Tracker.sentHits.size() - 1).get("&el"));
    }

    @Test
    @Config(qualifiers = "large")
    public void bannerShowsTheScriptAndGoesAwayAfterLoadOrAtOnceOnFailure() {
        PublicationReaderActivity reader = openIssue1();
        ViewGroup content = reader.findViewById(android.R.id.content);
        BannerView banner = find(content, BannerView.class);
        // The banner's markup is loaded with loadDataWithBaseURL, so the shadow records the base
        // URL and the data.
        assertEquals("http://www.example.org/", shadowOf(banner).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data.contains("Subscribe to Brisanor Monthly"));

        shadowOf(banner).getWebViewClient().onPageFinished(banner, "http://www.example.org/");
        // After the page finishes, the banner is still there at 4.9 s and gone at 5.1 s. The
        // removal delay therefore falls between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNotNull(find(content, BannerView.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(find(content, BannerView.class));

        // A second reader gets a fresh banner, so the failure path can be tested apart from the
        // load path.
        PublicationReaderActivity second = openReader(PublicationReaderActivity.class, ISSUE1).get();
        ViewGroup secondContent = second.findViewById(android.R.id.content);
        WebView failing = find(secondContent, BannerView.class);
        // The failure removes the banner without any looper idling, so the removal is synchronous.
        shadowOf(failing).getWebViewClient().onReceivedError(failing, -2, "offline", "http://www.example.org/");
        assertNull(find(secondContent, BannerView.class));
    }

    @Test
    public void loginLinkTogglesTheSessionAndOtherSchemasOpenSubscriptionsOrTheLibrary() {
        PublicationReaderActivity reader = openIssue1();
        AuthenticationManager auth = app().getEntity(AuthenticationManager.class);
        // The login zone is the hyperlink zone whose frame has y equal to 350.
        HyperlinkZoneView login = find(pager(reader), HyperlinkZoneView.class, v -> v.getFrame().y == 350);

        // The download left the user logged in, so the first click logs out. The second click,
        // made while logged out, shows a dialog.
        login.performClick();
        assertFalse(auth.isUserLoggedIn());
        login.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The subscriptions schema shows a SubscriptionDialogFragment in the content container.
        // Back pops that fragment and leaves the reader open.
        reader.onSelected(link("coverpage://subscriptions/show"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SubscriptionDialogFragment);
        reader.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reader.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertFalse(reader.isFinishing());

        // The purchase schema starts the library with REORDER_TO_FRONT and a schema bundle, then
        // finishes the reader.
        reader.onSelected(link("coverpage://publications/purchase"));
        Intent library = shadowOf(reader).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
        assertTrue((library.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertNotNull(library.getBundleExtra("extra_schema_bundle"));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void facebookEventsStayOffWithoutAConfiguredAppId() {
        PublicationReaderActivity reader = openIssue1();
        // No Facebook app id is configured, so neither the reader nor the SDK initialize.
        assertFalse(reader.isFacebookAppInitialized());
        assertFalse(FacebookSdk.isInitialized());
    }

    /** Exposes the category index rule of the reader it extends. */
    public static class CategoryIndexReader extends PublicationReaderActivity {
        int categoryIndexOfPage(int page) {
            // The zero-based page index selects the PageVO from the reader's own store. The
            // protected lookup is reachable only through this subclass.
            return getCategoryVOIndexViaPageVO(mPublicationStore.getPages().get(page));
        }
    }

    @Test
    public void categoryIndexIsTheFirstCategoryHoldingThePageOrMinusOneAndNoCategoriesGiveASpacer() throws IOException {
        String folder = downloaded("anna", "anna123", ISSUE1).getStorageRootPath();
        String pages = "\"pages\":[{\"image\":\"pages/1.png\"},{\"image\":\"pages/2.png\"},{\"image\":\"pages/3.png\"}]";
        // Category A holds page 1 and B holds pages 1 and 2. Page 0 is in no category, so it gives
        // -1. Page 1 is in both, so the first one, index 0, wins. Page 2 is only in B, so it gives
        // 1.
        writeDescriptor(folder, "{" + pages + ",\"categories\":[{\"title\":\"A\",\"pages\":[1]},{\"title\":\"B\",\"pages\":[1,2]}]}");
        CategoryIndexReader reader = openReader(CategoryIndexReader.class, ISSUE1).get();
        assertEquals(-1, reader.categoryIndexOfPage(0));
        assertEquals(0, reader.categoryIndexOfPage(1));
        assertEquals(1, reader.categoryIndexOfPage(2));

        // Without categories, no page has a category index, and the navigation group holds a
        // spacer view followed by the thumbs list.
        writeDescriptor(folder, "{" + pages + "}");
        CategoryIndexReader plain = openReader(CategoryIndexReader.class, ISSUE1).get();
        assertEquals(-1, plain.categoryIndexOfPage(1));
        pager(plain).setCurrentItem(1, false);
        tapPage(plain);
        ViewGroup group = plain.findViewById(R.id.horizontalNavigationGroup);
        assertEquals(2, group.getChildCount());
        assertFalse(group.getChildAt(0) instanceof RecyclerView);
        assertTrue(group.getChildAt(1) instanceof ThumbsRecyclerView);
    }

    @Test
    public void readerResumesAtTheSavedPageAndAtTheCoverWhenItIsOutOfRange() {
        downloaded("anna", "anna123", ISSUE1);
        Publication publication = stored();
        // The update persists the page before the reader opens. Page 3 lies within the four pages,
        // so the reader resumes there. Page 9 is out of range, so it falls back to cover page 0.
        publication.setCurrentReadingPage(3);
        publication.update();
        assertEquals(3, pager(openReader(PublicationReaderActivity.class, ISSUE1).get()).getCurrentItem());

        publication.setCurrentReadingPage(9);
        publication.update();
        assertEquals(0, pager(openReader(PublicationReaderActivity.class, ISSUE1).get()).getCurrentItem());
    }

    @Test
    public void readerWithoutAStoredPublicationAnswersCanceled() {
        // An identifier with no stored publication finishes the reader with RESULT_CANCELED and
        // echoes the identifier back in the result intent.
        PublicationReaderActivity unknown = openReader(PublicationReaderActivity.class, "com.brisanor.unknown").get();
        assertTrue(unknown.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).getResultCode());
        assertEquals("com.brisanor.unknown", shadowOf(unknown).getResultIntent()
                .getStringExtra(PublicationReaderActivity.EXTRA_PUBLICATION_PRODUCT_IDENTIFIER));

        // A null identifier is cancelled too. Only the result code is asserted here.
        PublicationReaderActivity none = openReader(PublicationReaderActivity.class, null).get();
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
    }
}
