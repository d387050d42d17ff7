package com.brisanor.android;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brisanor.android.lcmn.PublicationReaderActivity;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.PublicationDownloadState;
import com.brisanor.android.lcmn.network.CoverpageNetworkRequest;
import com.brisanor.android.lcmn.stores.PublicationStore;
import com.brisanor.android.ve.managers.ViewerDexApplication;
import com.brisanor.android.ve.managers.ViewerSyncManager;
import com.brisanor.android.ve.managers.authentication.ViewerAuthenticationManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: Robolectric starts the app from the manifest, and the content server stand-in runs on a free
 * loopback port that the app is pointed at through its own setting.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentServer(new File("stubs/contentserver-data"));
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        CoverpageNetworkRequest.BASE_URL = server.baseUrl();
    }

    protected static ViewerDexApplication app() {
        return (ViewerDexApplication) ViewerDexApplication.getInstance();
    }

    /** Signs in through the app's own flow without the dialog, as the guest button does. */
    protected static void signIn(String username, String password) {
        final ViewerAuthenticationManager auth = app().getEntity(ViewerAuthenticationManager.class);
        auth.startUserLoginFlow(username, password);
        waitFor(auth::isUserLoggedIn);
    }

    /** Runs the viewer's sync and waits until the title's publications are stored. */
    protected static void sync() {
        app().getEntity(ViewerSyncManager.class).performSync();
        waitFor(() -> !app().getEntity(PublicationStore.class).getAllPublicationsFromContentServer().isEmpty());
    }

    /** Signs in, syncs and downloads one publication of the stand-in; returns it as stored. */
    protected static Publication downloaded(String username, String password, String productIdentifier) {
        signIn(username, password);
        sync();
        PublicationStore store = app().getEntity(PublicationStore.class);
        store.instantiatePublicationDownloader(store.getPublicationWithProductIdentifier(productIdentifier)).startDownload();
        waitFor(() -> Integer.valueOf(PublicationDownloadState.FINISHED.toInt())
                .equals(store.getPublicationWithProductIdentifier(productIdentifier).getDownloadState()));
        return store.getPublicationWithProductIdentifier(productIdentifier);
    }

    /** Opens the reader as the library does, with the product identifier as extra when there is one. */
    protected static <T extends PublicationReaderActivity> ActivityController<T> openReader(Class<T> type, String productIdentifier) {
        Intent intent = new Intent(app(), type);
        if (productIdentifier != null) {
            intent.putExtra(PublicationReaderActivity.EXTRA_PUBLICATION_PRODUCT_IDENTIFIER, productIdentifier);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The descriptor (publication.json) of the publication unpacked in the folder. */
    protected static String readDescriptor(String folder) throws IOException {
        return new String(Files.readAllBytes(new File(folder, "publication.json").toPath()), StandardCharsets.UTF_8);
    }

    /** Replaces the descriptor of the publication unpacked in the folder, as a changed publication would. */
    protected static void writeDescriptor(String folder, String json) throws IOException {
        Files.write(new File(folder, "publication.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, letting worker threads (network, unzip) progress. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the animations end. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The first view of the type in the tree, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, v -> true);
    }

    /** The first view of the type in the tree that meets the condition, or null. */
    protected static <T extends View> T find(View root, Class<T> type, Predicate<T> condition) {
        if (type.isInstance(root) && condition.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, condition);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
