/*
 * Drives the viewer's launch activity, its tour and its feedback form through Robolectric, and
 * checks what they show and which activity or intent they start. start() builds and sets up a
 * fresh ViewerActivity and drains the main looper. nextStarted() reads the class name of the next
 * started intent. menu() fills a RoboMenu so that item visibility can be checked. Several tests
 * first pop the pending started intent, which on first launch is the tour, so that the later read
 * sees only the intent their own click caused. Configuration changes are written through the
 * configuration store before a new activity is started.
 */
package com.brisanor.android.first;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisanor.android.AppTestBase;
import com.brisanor.android.cmn.ui.CircleBar;
import com.brisanor.android.lcmn.managers.CoverpageDialogFragmentsManager;
import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.adapters.InfoScreenPagerAdapter;
import com.brisanor.android.ve.managers.authentication.ViewerAuthenticationManager;
import com.brisanor.android.ve.models.InfoScreenItem;
import com.brisanor.android.ve.ui.InfoScreenActivity;
import com.brisanor.android.ve.ui.ViewerActivity;
import com.brisanor.android.ve.ui.ViewerLibraryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewer's first screen, its tour and its feedback screen, started as the launcher starts them. */
public class FirstScreenTest extends AppTestBase {

    private static ViewerActivity start() {
        ViewerActivity activity = Robolectric.buildActivity(ViewerActivity.class).setup().get();
        // waitFor with a condition that is already true still idles the main looper once, so work
        // posted during setup runs before the checks.
        waitFor(() -> true);
        return activity;
    }

    private static String nextStarted(AppCompatActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started; the tour test relies on this to show that a second launch
        // starts no tour.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static RoboMenu menu(ViewerActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void firstScreenFollowsTheConfiguration() {
        ViewerActivity activity = start();
        assertEquals("Sign in", ((TextView) activity.findViewById(R.id.singInButton)).getText().toString());
        TextView register = activity.findViewById(R.id.registerButton);
        assertEquals(View.VISIBLE, register.getVisibility());
        assertEquals("Register", register.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.libraryActionButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footerTextView).getVisibility());
        assertTrue(menu(activity).findItem(R.id.action_feedback).isVisible());

        ApplicationConfigurationStore store = app().getEntity(ApplicationConfigurationStore.class);
        ApplicationConfiguration config = store.anyApplicationConfiguration();
        // Turns the register button into a web link, clears the guest username, enables
        // white-labelling and disables feedback. The next start should then show "Website", remove
        // the library button, make the footer invisible and hide the feedback item.
        config.setLoginActionButtonType("web");
        config.setGuestUsername("");
        config.setIsWhitelabeled(true);
        config.setFeedbackEnabled(false);
        store.insertOrReplace(config);
        activity = start();
        register = activity.findViewById(R.id.registerButton);
        assertEquals(View.VISIBLE, register.getVisibility());
        assertEquals("Website", register.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.libraryActionButton).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.footerTextView).getVisibility());
        assertFalse(menu(activity).findItem(R.id.action_feedback).isVisible());

        // With the type NONE, the register button is removed from the layout (GONE) and not only
        // relabelled.
        config.setLoginActionButtonType("NONE");
        store.insertOrReplace(config);
        assertEquals(View.GONE, start().findViewById(R.id.registerButton).getVisibility());
    }

    @Test
    public void signInButtonOpensTheLoginDialogAndASignInOpensTheLibrary() {
        ViewerActivity activity = start();
        activity.findViewById(R.id.singInButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.login_username)).setText("ben");
        ((EditText) dialog.findViewById(R.id.login_password)).setText("ben123");
        // Discards the pending tour intent so that nextStarted below sees the library launch.
        shadowOf(activity).getNextStartedActivity();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The sign-in completes asynchronously. Waiting for the logged-in state also drains the
        // looper, so the library start is recorded before it is read.
        waitFor(() -> app().getEntity(ViewerAuthenticationManager.class).isUserLoggedIn());
        assertEquals(ViewerLibraryActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void libraryButtonSignsInAsTheGuest() {
        ViewerActivity activity = start();
        shadowOf(activity).getNextStartedActivity();
        // The library button signs in with the configured guest account, which the username check
        // below confirms.
        activity.findViewById(R.id.libraryActionButton).performClick();
        ViewerAuthenticationManager auth = app().getEntity(ViewerAuthenticationManager.class);
        waitFor(auth::isUserLoggedIn);
        assertEquals("guest", auth.getUsername());
        assertEquals(ViewerLibraryActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void registerButtonOpensTheConfiguredPage() {
        ViewerActivity activity = start();
        // Pops the tour first so that the next intent is the one the register button sends.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.registerButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.org/register", intent.getDataString());
    }

    @Test
    public void signedInUserGoesStraightToTheLibrary() {
        // With an existing session, the first screen's first started intent is the library, not
        // the tour.
        signIn("anna", "anna123");
        assertEquals(ViewerLibraryActivity.class.getName(), nextStarted(start()));
    }

    @Test
    public void tourShowsOnceAtFirstLaunchPagesAndCloses() {
        ViewerActivity activity = start();
        // The tour is started on the first launch. A second start launches nothing, so the first
        // launch's record of having shown it persists across activities.
        Intent tour = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoScreenActivity.class.getName(), tour.getComponent().getClassName());
        assertNull(nextStarted(start()));
        // The info menu item still opens the tour on demand after it has been shown once.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_info));
        assertEquals(InfoScreenActivity.class.getName(), nextStarted(activity));

        // The tour activity is built from the very intent the first screen sent.
        InfoScreenActivity info = Robolectric.buildActivity(InfoScreenActivity.class, tour).setup().get();
        waitFor(() -> true);
        ViewPager pager = info.findViewById(R.id.infoScreenViewPager);
        CircleBar dots = info.findViewById(R.id.infoScreenCircleBar);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Jumping to the fourth page without animation moves the selected dot from the first to
        // the last.
        pager.setCurrentItem(3, false);
        waitFor(() -> true);
        assertTrue(dots.getChildAt(3).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        // The fourth page's fragment is fetched through the adapter so its view can be inspected.
        // With the default slides it shows the footer and no action button.
        View last = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
        assertEquals(View.VISIBLE, last.findViewById(R.id.footerView).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.actionButton).getVisibility());

        info.findViewById(R.id.closeButton).performClick();
        Intent back = shadowOf(info).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), back.getComponent().getClassName());
        // Closing the tour returns to the first screen with FLAG_ACTIVITY_CLEAR_TOP, so the
        // activities above an existing first screen are removed rather than stacked again.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void refreshedTourDataReplacesTheShownSlidesAndTheTourSurvivesRecreation() {
        // Built without an intent, unlike the tour started from the first screen.
        ActivityController<InfoScreenActivity> controller = Robolectric.buildActivity(InfoScreenActivity.class).setup();
        waitFor(() -> true);
        ViewPager pager = controller.get().findViewById(R.id.infoScreenViewPager);
        pager.setCurrentItem(3, false);
        waitFor(() -> true);
        ((InfoScreenPagerAdapter) pager.getAdapter()).refreshData(Arrays.asList(new InfoScreenItem(R.drawable.info_screen_slide_1),
                new InfoScreenItem(R.drawable.info_screen_slide_2), new InfoScreenItem(R.drawable.info_screen_slide_3),
                new InfoScreenItem(R.drawable.info_screen_slide_4, true, false)));
        // The refreshed fourth slide carries different flags, and the page already on screen
        // follows them: action button shown, footer gone.
        waitFor(() -> true);
        View last = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
        assertEquals(View.VISIBLE, last.findViewById(R.id.actionButton).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.footerView).getVisibility());

        // Recreation rebuilds the activity; the pager must still come back with four pages.
        controller.recreate();
        waitFor(() -> true);
        assertEquals(4, ((ViewPager) controller.get().findViewById(R.id.infoScreenViewPager)).getAdapter().getCount());
    }

    @Test
    public void feedbackRefusesAnEmptyMessageAndSendsAMail() {
        ViewerActivity activity = start();
        shadowOf(activity).getNextStartedActivity();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_feedback));
        waitFor(() -> true);
        // Opening feedback hides the action bar; it must return once the form closes after
        // sending.
        assertFalse(activity.getSupportActionBar().isShowing());
        Fragment feedback = activity.getSupportFragmentManager().findFragmentByTag(
                CoverpageDialogFragmentsManager.FeedbackFragment.TAG);
        assertNotNull(feedback);
        EditText message = activity.findViewById(R.id.feedbackMessageEditText);

        // An empty message sets an error on the field and starts no mail intent.
        activity.findViewById(R.id.feedbackSendButton).performClick();
        assertNotNull(message.getError());
        assertNull(shadowOf(activity).getNextStartedActivity());

        message.setText("Nice issue");
        activity.findViewById(R.id.feedbackSendButton).performClick();
        waitFor(() -> true);
        // A filled message starts a SENDTO mailto intent carrying the text, then removes the
        // feedback fragment.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("feedback@example.org", mail.getData().getSchemeSpecificPart());
        assertEquals("Nice issue", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(
                CoverpageDialogFragmentsManager.FeedbackFragment.TAG));
        assertTrue(activity.getSupportActionBar().isShowing());
    }
}
