/*
 * Runs the app end to end under Robolectric and reports what a user would end up seeing. It starts
 * the ContentServer on a free port and points CoverpageNetworkRequest at it. It signs in only when
 * the user system property is set, then launches ViewerActivity and follows every activity started
 * after it until none is left. settle drives the paused main looper between steps, and printTexts
 * and a drawn bitmap record the final screen.
 */
package com.brisanor.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisanor.android.lcmn.network.CoverpageNetworkRequest;
import com.brisanor.android.ve.managers.ViewerDexApplication;
import com.brisanor.android.ve.managers.authentication.ViewerAuthenticationManager;
import com.brisanor.android.ve.ui.ViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a user would: the content server stand-in, then (with Robolectric as the host) the
 * Application from the manifest and the launcher activity, following the activities it opens. Prints the texts on
 * the screen and writes target/screenshot.png. Run: mvn -B test -Dtest=StartApp [-Duser=anna -Dpassword=anna123]
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/contentserver-data"));
        // Port 0 lets the system pick a free port, so the URL is read back through baseUrl.
        server.start(0);
        try {
            // A static field, so every request built from now on goes to this server. It is set
            // before any sign-in or activity.
            CoverpageNetworkRequest.BASE_URL = server.baseUrl();
            System.out.println("Content server stand-in: " + server.baseUrl());
            String user = System.getProperty("user");
            if (user != null && !user.isEmpty()) {
                ViewerAuthenticationManager auth = ViewerDexApplication.getInstance().getEntity(ViewerAuthenticationManager.class);
                auth.startUserLoginFlow(user, System.getProperty("password", ""));
                // Gives up after three seconds. The outcome is printed, not asserted.
                settle(() -> auth.isUserLoggedIn());
                System.out.println("Signed in as " + user + ": " + auth.isUserLoggedIn());
            }
            Activity activity = Robolectric.buildActivity(ViewerActivity.class).setup().get();
            // A condition that never holds makes settle run its full three seconds, so start-up
            // work posted to the looper can finish.
            settle(() -> false);
            // After each activity is built from the recorded intent, the next recorded start is
            // checked. The loop ends when none is left or an intent names no component.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null; ) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                settle(() -> false);
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Uses the decor view's laid-out size, which follows from the w360dp-h640dp-xhdpi
            // qualifier.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // Stopped in finally, so a failing step still releases the port.
            server.stop();
        }
    }

    /** Runs the main looper for up to three seconds, or until the condition holds. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The do loop idles the looper at least once even when the condition already holds, and
        // the last idle drains work posted during the final check.
        long end = System.currentTimeMillis() + 3000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
