/*
 * Tests that tap each kind of zone in the sample issue in a started reader. zones(page, tag) moves
 * the pager to a page and collects the views carrying a tag in depth-first order. The intent a tap
 * starts is read from the shadow activity and often passed to Robolectric.buildActivity, so the
 * test can check what the target activity loads. The controller is kept so the sound test can run
 * the reader's lifecycle, and open() is called again after a test rewrites the descriptor.
 */
package com.brisanor.android.zones;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.brisanor.android.AppTestBase;
import com.brisanor.android.cmn.GalleryActivity;
import com.brisanor.android.cmn.ImageSequenceActivity;
import com.brisanor.android.cmn.VideoActivity;
import com.brisanor.android.cmn.WebViewActivity;
import com.brisanor.android.cmn.events.SoundEvent;
import com.brisanor.android.cmn.managers.SoundScopeManager;
import com.brisanor.android.cmn.ui.MViewPager;
import com.brisanor.android.cmn.ui.zones.SoundZoneView;
import com.brisanor.android.cmn.ui.zones.ZoomableZoneView;
import com.brisanor.android.lcmn.PublicationReaderActivity;
import com.brisanor.viewer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on each kind of zone of the sample issue, in the started reader.
 */
public class ZonesTest extends AppTestBase {

    /**
     * The controller is kept for pause, stop and destroy in the sound test.
     */
    private ActivityController<PublicationReaderActivity> controller;
    private PublicationReaderActivity reader;
    private MViewPager pager;
    private String folder;

    @Before
    public void openReader() {
        // The storage folder is kept so file paths can be built from it and the descriptor
        // rewritten.
        folder = downloaded("anna", "anna123", "com.brisanor.monthly.issue1").getStorageRootPath();
        open();
    }

    private void open() {
        controller = openReader(PublicationReaderActivity.class, "com.brisanor.monthly.issue1");
        reader = controller.get();
        pager = (MViewPager) reader.findViewById(R.id.viewPager);
    }

    @Test
    public void hyperlinksOpenTheBrowserWhenExternalAndTheWebViewOtherwise() {
        // On page 0 the first hyperlink is external and opens the browser with ACTION_VIEW. The
        // second is internal and opens WebViewActivity.
        List<View> links = zones(0, "hyperlink");
        links.get(0).performClick();
        Intent external = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(Uri.parse("https://www.example.org/"), external.getData());

        links.get(1).performClick();
        Intent internal = shadowOf(reader).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), internal.getComponent().getClassName());
        // The internal intent is passed to a real WebViewActivity, which checks the URL it loads
        // rather than only the intent.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, internal).setup().get();
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals("https://www.example.com/about", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageLinkGoesToItsPage() {
        // The page link on page 0 leads to page 2.
        zones(0, "pagelink").get(0).performClick();
        waitFor(() -> pager.getCurrentItem() == 2);
    }

    @Test
    public void videosOpenYouTubeOrPlayTheLocalFileAndZoomInline() {
        // On page 1 the first video zone opens YouTube and the second plays a local file.
        List<View> videos = zones(1, "video");
        videos.get(0).performClick();
        Intent youtube = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("www.youtube.com", youtube.getData().getHost());

        videos.get(1).performClick();
        Intent local = shadowOf(reader).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), local.getComponent().getClassName());
        assertNotNull(local.getParcelableExtra("VideoParcelable"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, local).setup().get();
        VideoView videoView = find(player.getWindow().getDecorView(), VideoView.class);
        // The local video path is resolved against the publication's storage folder.
        assertEquals(new File(folder, "video/clip.mp4").getAbsolutePath(), shadowOf(videoView).getVideoPath());

        // The local video zone is also zoomable inline.
        assertZooms((ZoomableZoneView) videos.get(1));
    }

    @Test
    public void galleryAndImageSequenceOpenFullScreenAndZoomInline() {
        View gallery = zones(2, "gallery").get(0);
        gallery.performClick();
        Intent galleryIntent = shadowOf(reader).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());
        Activity galleryActivity = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        // The gallery intent carries two images, which become two pages in the gallery's pager.
        assertEquals(2, find(galleryActivity.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());
        assertZooms((ZoomableZoneView) gallery);

        View sequence = zones(2, "imagesequence").get(0);
        sequence.performClick();
        Intent sequenceIntent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ImageSequenceActivity.class.getName(), sequenceIntent.getComponent().getClassName());
        assertNotNull(sequenceIntent.getParcelableExtra("imageSequenceParcelable"));
        // Setup only has to complete for the sequence activity. No view of it is checked.
        Robolectric.buildActivity(ImageSequenceActivity.class, sequenceIntent).setup();
        assertZooms((ZoomableZoneView) sequence);
    }

    @Test
    public void scrollZoneTogglesTheChrome() {
        View navigation = reader.findViewById(R.id.horizontalNavigationGroup);
        // The initial visibility is recorded, a click must change it, and a second click must
        // restore it.
        int hidden = navigation.getVisibility();
        View scroll = zones(2, "scroll").get(0);
        scroll.performClick();
        settle();
        assertNotEquals(hidden, navigation.getVisibility());
        scroll.performClick();
        settle();
        assertEquals(hidden, navigation.getVisibility());
    }

    @Test
    public void soundZonePlaysThenStopsAndPostsEachStateAndClosingTheReaderStopsIt() {
        String path = new File(folder, "sounds/beep.wav").getAbsolutePath();
        // MediaInfo(1000, 0) gives the file a 1000 ms duration and no preparation delay in
        // ShadowMediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Sounds sounds = new Sounds();
        // The recorder is registered on the default EventBus, and the finally block unregisters it
        // so later tests don't receive sound events.
        EventBus.getDefault().register(sounds);
        try {
            View sound = zones(3, "sound").get(0);
            sound.performClick();
            sound.performClick();
            sound.performClick();
        } finally {
            EventBus.getDefault().unregister(sounds);
        }
        // Three clicks post three events. The first is PLAYING and the second is STOPPED, and each
        // one carries the sound's file path.
        assertEquals(3, sounds.events.size());
        assertEquals(SoundZoneView.SoundZoneState.PLAYING, sounds.events.get(0).state);
        assertEquals(SoundZoneView.SoundZoneState.STOPPED, sounds.events.get(1).state);
        assertEquals(path, sounds.events.get(0).data.src);
        // Destroying the reader stops the sound, so the manager no longer reports the path as
        // playing.
        controller.pause().stop().destroy();
        assertFalse(SoundScopeManager.getInstance().isPlaying(path));
    }

    @Test
    public void documentZoneOpensTheFileWithItsType() throws IOException {
        // The document zone starts ACTION_VIEW with the file's URI and the type application/pdf.
        zones(3, "document").get(0).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File(folder, "docs/report.pdf")), intent.getData());
        assertEquals("application/pdf", intent.getType());

        // the type follows the last dot of the name
        writeDescriptor(folder, readDescriptor(folder).replace("docs/report.pdf", "docs/report.2024.pdf"));
        open();
        zones(3, "document").get(0).performClick();
        assertEquals("application/pdf", shadowOf(reader).getNextStartedActivity().getType());
    }

    /**
     * EventBus finds handlers by reflection, so the class and onEvent are public. The list keeps
     * the events in the order they were posted.
     */
    public static class Sounds {
        public final List<SoundEvent> events = new ArrayList<SoundEvent>();

        public void onEvent(SoundEvent event) {
            events.add(event);
        }
    }

    /** A long press zooms the inline zone in, a second one zooms it out. */
    private void assertZooms(ZoomableZoneView zone) {
        // getZoomer is non-null while the zone is zoomed and null again after the second long
        // press.
        zone.performLongClick();
        settle();
        assertNotNull(zone.getZoomer());
        zone.performLongClick();
        settle();
        assertNull(zone.getZoomer());
    }

    /** Moves the pager to the page and returns its zone views with the tag, in the descriptor's order. */
    private List<View> zones(int page, String tag) {
        // waitFor makes sure the page change has taken effect before views are collected.
        pager.setCurrentItem(page, false);
        waitFor(() -> pager.getCurrentItem() == page);
        List<View> found = new ArrayList<View>();
        collect(pager, tag, found);
        // An empty result fails with the tag as message instead of failing later on get(0).
        assertTrue(tag, found.size() > 0);
        return found;
    }

    private static void collect(View view, String tag, List<View> found) {
        // The walk is pre-order: a view is added before its children, and children go in index
        // order.
        if (tag.equals(view.getTag())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), tag, found);
            }
        }
    }
}
