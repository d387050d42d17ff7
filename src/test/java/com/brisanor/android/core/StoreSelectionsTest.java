/*
 * Checks the stores' selection queries against the rows a sign-in and sync leave. Between calls,
 * the tests change download states, read dates, prices and subscriptions directly in the database.
 * Helpers fetch the publication store and a writable DAO session from the running app. stored()
 * rewrites a publication's state and last-read date and persists the row. Other tests check that
 * both bounds of a subscription interval count as active, that the banner image is decoded and
 * kept, and that both open helpers' upgrade from version 1 to 2 throws on an empty database.
 */
package com.brisanor.android.core;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brisanor.android.AppTestBase;
import com.brisanor.android.lcmn.enums.AutomaticDeleteValue;
import com.brisanor.android.lcmn.models.database.DaoSession;
import com.brisanor.android.lcmn.models.database.Price;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.PublicationDownloadState;
import com.brisanor.android.lcmn.models.database.Subscription;
import com.brisanor.android.lcmn.models.database.SubscriptionInterval;
import com.brisanor.android.lcmn.models.database.SubscriptionType;
import com.brisanor.android.lcmn.stores.LibraryPersistentStore;
import com.brisanor.android.lcmn.stores.PublicationStore;
import com.brisanor.android.lcmn.stores.SubscriptionStore;
import com.brisanor.android.ve.stores.ViewerPersistentStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static com.brisanor.android.core.AppJobsTest.ISSUE1;
import static com.brisanor.android.core.AppJobsTest.ISSUE2;
import static com.brisanor.android.core.AppJobsTest.ISSUE3;
import static com.brisanor.android.core.AppJobsTest.daysAgo;
import static org.junit.Assert.*;

/** The stores' selections over the rows that a sign-in and sync of the stand-in's title 10 leave. */
public class StoreSelectionsTest extends AppTestBase {

    private static PublicationStore store() {
        return app().getEntity(PublicationStore.class);
    }

    private static DaoSession session() {
        return app().getEntity(LibraryPersistentStore.class).getWritableSession();
    }

    /**
     * Loads the row by product identifier, overwrites state and last-read date, and writes it back
     * with update(). The identifier must already be stored by the sync, or p is null and this
     * throws.
     */
    private static Publication stored(String productIdentifier, PublicationDownloadState state, Date lastRead) {
        Publication p = store().getPublicationWithProductIdentifier(productIdentifier);
        p.setDownloadStateEnum(state);
        p.setLastReadDate(lastRead);
        p.update();
        return p;
    }

    /**
     * Keeps the input order, so comparing with a list also checks the order the store returned.
     */
    private static List<String> identifiers(List<Publication> publications) {
        List<String> out = new ArrayList<>();
        for (Publication p : publications) out.add(p.getProductIdentifier());
        return out;
    }

    @Test
    public void automaticDeleteDownloadedAndDownloadingSelections() {
        signIn("anna", "anna123");
        sync();
        // Finished and read 62 days ago, so past a one-month limit but within a year; only
        // ONE_MONTH should select it. ISSUE2, read 2 days ago, is inside both limits. ISSUE3 was
        // read 800 days ago but is still downloading, so it stays out of automatic delete and is
        // the one download counted in progress.
        stored(ISSUE1, PublicationDownloadState.FINISHED, daysAgo(62));
        stored(ISSUE2, PublicationDownloadState.FINISHED, daysAgo(2));
        stored(ISSUE3, PublicationDownloadState.DOWNLOADING, daysAgo(800));

        assertEquals(Arrays.asList(ISSUE1), identifiers(store().getAllPublicationsToAutomaticDelete(AutomaticDeleteValue.ONE_MONTH)));
        assertTrue(store().getAllPublicationsToAutomaticDelete(AutomaticDeleteValue.ONE_YEAR).isEmpty());
        // NONE yields null rather than an empty list, so callers of this selection must check for
        // null.
        assertNull(store().getAllPublicationsToAutomaticDelete(AutomaticDeleteValue.NONE));
        // newest release first
        assertEquals(Arrays.asList(ISSUE2, ISSUE1), identifiers(store().getDownloadedPublications()));
        assertEquals(1, store().getCurrentDownloadingCount());
    }

    @Test
    public void priceUpdateSelectsUnpricedOrDirtyNonFreePublicationsAndMarketSubscriptions() {
        signIn("anna", "anna123");
        sync();
        Publication priced = store().getPublicationWithProductIdentifier(ISSUE3);
        // The price link is set some time after the sync returns, so the test waits until the
        // foreign key is non-zero before loading the price.
        waitFor(() -> priced.getFkPriceId() != 0);
        assertTrue(store().getPublicationsForPriceUpdate().isEmpty()); // the free ones never

        Price price = session().getPriceDao().load(priced.getFkPriceId());
        // Marking the linked price dirty brings ISSUE3, which is not free, back into the
        // price-update selection.
        price.setIsDirty(true);
        session().getPriceDao().update(price);
        assertEquals(Arrays.asList(ISSUE3), identifiers(store().getPublicationsForPriceUpdate()));

        // Three subscriptions are inserted, but only the two time-limited types are expected back;
        // PRINT is left out of the selection.
        for (SubscriptionType type : Arrays.asList(SubscriptionType.PRINT, SubscriptionType.ONE_WEEK, SubscriptionType.ONE_YEAR)) {
            session().getSubscriptionDao().insert(new Subscription(null, type.name(), type.toInt(), true, false, 0));
        }
        List<String> selected = new ArrayList<>();
        for (Subscription s : app().getEntity(SubscriptionStore.class).getSubscriptionsForPriceUpdate()) {
            selected.add(s.getProductIdentifier());
        }
        // Sorted because the store's order is not what is asserted; a null comparator sorts by
        // natural string order.
        selected.sort(null);
        assertEquals(Arrays.asList("ONE_WEEK", "ONE_YEAR"), selected);
    }

    @Test
    public void activeSubscriptionIntervalIncludesBothBounds() {
        SubscriptionStore subscriptions = app().getEntity(SubscriptionStore.class);
        assertFalse(subscriptions.hasActiveSubscription());
        Date now = new Date();
        // daysAgo(-1) is tomorrow, so this interval spans now. The past one runs from ten to five
        // days back, and three days ago falls between the two intervals, so it matches neither.
        SubscriptionInterval current = new SubscriptionInterval(null, 1L, daysAgo(1), daysAgo(-1));
        SubscriptionInterval past = new SubscriptionInterval(null, 1L, daysAgo(10), daysAgo(5));
        session().getSubscriptionIntervalDao().insert(current);
        session().getSubscriptionIntervalDao().insert(past);

        assertTrue(subscriptions.hasActiveSubscription());
        assertEquals(current.getId(), subscriptions.getActiveSubscriptionIntervalForDate(now).getId());
        // The exact start and the exact end of the past interval each select it, which shows both
        // bounds are inclusive.
        assertEquals(past.getId(), subscriptions.getActiveSubscriptionIntervalForDate(past.getNotValidBefore()).getId());
        assertEquals(past.getId(), subscriptions.getActiveSubscriptionIntervalForDate(past.getNotValidAfter()).getId());
        assertNull(subscriptions.getActiveSubscriptionIntervalForDate(daysAgo(3)));
    }

    @Test
    public void subscriptionBannerIsStoredFromBase64AndMalformedTextKeepsTheStoredOne() throws Exception {
        // Runs async tasks inline, so the banner can be read back right after the store call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SubscriptionStore subscriptions = app().getEntity(SubscriptionStore.class);
        byte[] png = Files.readAllBytes(new File("stubs/contentserver-data/covers/101.png").toPath());
        subscriptions.storeSubscriptionBannerImage(Base64.getEncoder().encodeToString(png));
        assertNotNull(subscriptions.readSubscriptionBannerImage());

        // Text that is not valid Base64 must leave the previously stored image readable.
        subscriptions.storeSubscriptionBannerImage("abcde");
        assertNotNull(subscriptions.readSubscriptionBannerImage());
    }

    @Test
    public void aMigrationStepThatCannotRunFailsTheUpgradeInsteadOfReportingItDone() {
        // A null path opens an in-memory database with no tables; each helper's upgrade is
        // expected to throw on it rather than return normally.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        assertThrows(SQLiteException.class,
                () -> new LibraryPersistentStore.LibraryOpenHelper(app(), null, null).onUpgrade(db, 1, 2));
        assertThrows(SQLiteException.class,
                () -> new ViewerPersistentStore.ViewerOpenHelper(app(), null, null).onUpgrade(db, 1, 2));
    }
}
