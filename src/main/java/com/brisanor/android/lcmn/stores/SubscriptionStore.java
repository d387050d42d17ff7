package com.brisanor.android.lcmn.stores;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.cmn.managers.AbstractDexApplication;
import com.brisanor.android.cmn.utils.ImageSaver;
import com.brisanor.android.lcmn.LibraryMultiDexApplication;
import com.brisanor.android.lcmn.models.database.DaoSession;
import com.brisanor.android.lcmn.models.database.Subscription;
import com.brisanor.android.lcmn.models.database.SubscriptionDao;
import com.brisanor.android.lcmn.models.database.SubscriptionInterval;
import com.brisanor.android.lcmn.models.database.SubscriptionIntervalDao;
import com.brisanor.android.lcmn.models.database.SubscriptionType;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * Data store for the {@link com.brisanor.android.lcmn.models.database.Subscription} model objects.
 */
public class SubscriptionStore extends AbstractApplicationEntity {

    public SubscriptionStore(IAbstractApplication provider) {
        super(provider);
    }

    /**
     * Gets subscription that matches given product identifier or null
     */
    public Subscription getSubscriptionWithProductIdentifier(String productIdentifier) {
        // Reads through the readable session.
        DaoSession session = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession();
        return getSubscriptionWithProductIdentifier(productIdentifier, session);
    }

    /**
     * Gets subscription that matches given product identifier or null
     */
    public Subscription getSubscriptionWithProductIdentifier(String productIdentifier, DaoSession session) {
        SubscriptionDao dao = session.getSubscriptionDao();
        QueryBuilder<Subscription> qb = dao.queryBuilder();
        // Only the first match is returned, with no ORDER BY deciding which one.
        List<Subscription> list = qb.where(SubscriptionDao.Properties.ProductIdentifier.eq(productIdentifier)).limit(1).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Stores given subscription banner image
     *
     * @param base64 the string that represents base64 encoded image
     */
    public void storeSubscriptionBannerImage(String base64) {
        // store image only for AbstractDexApplication
        if (getProvider() instanceof AbstractDexApplication) {
            // get context from application
            Context context = ((AbstractDexApplication) getProvider()).getApplicationContext();
            // save photo in background
            new StoreSubscriptionBannerImageTask(context).execute(base64);
        }
    }

    /**
     * Tries to read the stored subscription banner image or null if image is no found
     */
    public Bitmap readSubscriptionBannerImage() {
        // read image only for AbstractDexApplication
        Bitmap result = null;
        // Returns null when the provider is not an AbstractDexApplication. The load runs on the
        // calling thread.
        if (getProvider() instanceof AbstractDexApplication) {
            // get context
            Context context = ((AbstractDexApplication) getProvider()).getApplicationContext();
            // load photo on this thread
            ImageSaver helper = new ImageSaver(context);
            // This file name and internal-storage setting must match the ones the background task
            // saves with.
            result = helper
                    .setExternal(false)
                    .setFileName("subscription_banner.png")
                    .load();
        }
        return result;
    }

    /**
     * Gets all subscriptions with given product identifier
     */
    public List<Subscription> getAllSubscriptionsWithProductIdentifier(String productIdentifier, DaoSession session) {
        QueryBuilder<Subscription> qb = session.getSubscriptionDao().queryBuilder();
        return qb.where(SubscriptionDao.Properties.ProductIdentifier.eq(productIdentifier)).list();
    }

    /**
     * Updates list of subscriptions in transaction
     */
    public void updateSubscriptionsInTransaction(List<Subscription> subscriptions, DaoSession session) {
        SubscriptionDao dao = session.getSubscriptionDao();
        dao.updateInTx(subscriptions);
    }

    /**
     * Helper class that stores given subscription banner image for later use in background
     */
    private class StoreSubscriptionBannerImageTask extends AsyncTask<String, Void, Boolean> {

        private Context context;

        public StoreSubscriptionBannerImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // validate
            if (params == null) return false;
            // Null or empty input returns false before any decoding, so a previously saved banner
            // stays in place.
            if (params.length <= 0) return false;
            String base64 = params[0];
            if (base64 == null) return false;
            if (base64.isEmpty()) return false;
            // bitmap
            Bitmap image;
            // decode base64 image
            byte[] decodedString;
            try {
                decodedString = Base64.decode(base64, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                // Malformed base64 stores nothing, as with empty input.
                return false;
            }
            // BitmapFactory returns null for bytes that are not a decodable image; saving a null
            // image stores nothing and returns false.
            image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // save image using image helper
            ImageSaver helper = new ImageSaver(context);
            return helper
                    .setExternal(false)
                    .setFileName("subscription_banner.png")
                    .save(image);
        }
    }

    /**
     * Gets the instance of the current print subscription
     */
    public Subscription getPrintSubscription() {
        // get dao
        SubscriptionDao dao = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession().getSubscriptionDao();
        // get query builder
        QueryBuilder<Subscription> qb = dao.queryBuilder();
        // create the query
        List<Subscription> printSubscriptions = qb
                .where(SubscriptionDao.Properties.Type.eq(SubscriptionType.PRINT.toInt()))
                .limit(1)
                .list();
        // return subscription if found or null if there is no such subscription
        return printSubscriptions.size() > 0 ? printSubscriptions.get(0) : null;
    }

    /**
     * Creates the print subscription if it does not exist
     */
    public Subscription createPrintSubscriptionIfDoesNotExists() {
        // Reads the existing row through the readable session. If none exists, inserts a new PRINT
        // row through the writable session.
        Subscription sub = getPrintSubscription();
        if (sub == null) {
            // create new subscription
            sub = new Subscription();
            // set as print
            sub.setTypeEnum(SubscriptionType.PRINT);
            // get dao
            SubscriptionDao dao = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getWritableSession().getSubscriptionDao();
            // insert subscription to database
            dao.insert(sub);
            // update subscription in database
            dao.update(sub);
        }
        return sub;
    }

    /**
     * Gets count of subscriptions that are marked for sale and are not print subscriptions
     */
    public long getCountOfMarketSubscriptionsClearedForSale() {
        // Counts in the database without loading rows. It uses the same filters as
        // getMarketSubscriptionsClearedForSale, so the two agree.
        QueryBuilder<Subscription> qb = getQueryBuilderForMarketsubscriptionsClearedForSale();
        return qb.count();
    }

    /**
     * Gets all market subscriptions that are cleared for sale
     */
    public List<Subscription> getMarketSubscriptionsClearedForSale() {
        QueryBuilder<Subscription> qb = getQueryBuilderForMarketsubscriptionsClearedForSale();
        List<Subscription> subscriptions = qb
                .list();
        return subscriptions;
    }

    /**
     * Gets query builder for instances of {@link Subscription} that are cleared for sale and are not print subscriptions
     */
    private QueryBuilder<Subscription> getQueryBuilderForMarketsubscriptionsClearedForSale() {
        // get dao
        SubscriptionDao dao = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession().getSubscriptionDao();
        // get query builder
        QueryBuilder<Subscription> qb = dao.queryBuilder();
        // create the query
        qb.where(
                SubscriptionDao.Properties.Type.notEq(SubscriptionType.PRINT.toInt()),
                SubscriptionDao.Properties.ClearedForSale.eq(true),
                SubscriptionDao.Properties.DeletedLogical.eq(false)
        );
        // A fresh builder on each call: not PRINT, cleared for sale, and not logically deleted.
        return qb;
    }


    /**
     * Gets currently active subscription interval or null
     */
    public SubscriptionInterval getActiveSubscriptionIntervalForDate(Date date) {
        // get dao
        SubscriptionIntervalDao dao = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession().getSubscriptionIntervalDao();
        // get query builder
        QueryBuilder<SubscriptionInterval> qb = dao.queryBuilder();
        // create the query
        qb.where(
                SubscriptionIntervalDao.Properties.NotValidBefore.le(date),
                SubscriptionIntervalDao.Properties.NotValidAfter.ge(date)
        );
        // Both bounds are inclusive, so a date equal to either bound counts. Rows with a null
        // bound never match. If intervals overlap, only one of them is returned.
        qb.limit(1);
        List<SubscriptionInterval> intervals = qb
                .list();
        return intervals.size() > 0 ? intervals.get(0) : null;
    }

    /**
     * Checks that we have active subscription at the moment
     */
    public boolean hasActiveSubscription() {
        // Any interval covering the current instant counts, whatever subscription it belongs to.
        SubscriptionInterval activeInterval = getActiveSubscriptionIntervalForDate(new Date());
        return activeInterval != null;
    }

    /**
     * Gets subscriptions that do not have prices assigned
     */
    public List<Subscription> getSubscriptionsForPriceUpdate() {
        // get db session
        DaoSession session = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession();
        // get the dao
        SubscriptionDao dao = session.getSubscriptionDao();
        // native sql query with an outer join on prices
        Query<Subscription> query = dao.queryRawCreate(
                "LEFT JOIN PRICE P " +
                        "ON T.FK_PRICE_ID = P._ID " +
                        "" +
                        "WHERE " +
                        "(T.TYPE >= " + SubscriptionType.ONE_WEEK.toInt() + ") AND (T.TYPE <= " + SubscriptionType.ONE_YEAR.toInt() + ") " +
                        "AND (" +
                        "(T.FK_PRICE_ID = 0) OR (P.IS_DIRTY = 1)" +
                        ") " +
                        "" +
                        "LIMIT 100");
        // The type filter is a numeric range. Any type whose int code lies between ONE_WEEK and
        // ONE_YEAR is included. At most 100 rows per call, with no ordering.
        return query.list();
    }

    /**
     * Deletes the intervals of all non-print subscriptions
     */
    public boolean deleteAllSubscriptionIntervalsBecouseWeDidNotFoundAnyPurchasedSubscriptionWhenRestoringHACK() {
        // get db session
        DaoSession session = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession();
        // get the dao
        SubscriptionDao dao = session.getSubscriptionDao();
        // query all market subscriptions
        List<Subscription> existingSubscriptions = dao.queryBuilder()
                .where(SubscriptionDao.Properties.Type.notEq(SubscriptionType.PRINT.toInt())).list();
        // get the dao for subscription intervals
        SubscriptionIntervalDao sidao = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession().getSubscriptionIntervalDao();
        // do it by reusing the clean method
        return deleteSubscriptions(existingSubscriptions, sidao);
    }

    /**
     * Deletes all print subscription intervals
     */
    public boolean deleteAllPrintSubscriptionIntervals() {
        // get db session
        DaoSession session = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession();
        // get the dao
        SubscriptionDao dao = session.getSubscriptionDao();
        // query all print subscriptions
        List<Subscription> existingPrintSubscriptions = dao.queryBuilder()
                .where(SubscriptionDao.Properties.Type.eq(SubscriptionType.PRINT.toInt())).list();
        // get the dao for subscription intervals
        SubscriptionIntervalDao sidao = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession().getSubscriptionIntervalDao();
        // do it by reusing the clean method
        return deleteSubscriptions(existingPrintSubscriptions, sidao);
    }

    /**
     * Deletes the intervals of the given subscriptions with given dao for subscription intervals
     * if the input subscription list is NULL or empty then just returns FALSE
     *
     * @return true if intervals were deleted, false if nothing was deleted
     */
    private boolean deleteSubscriptions(List<Subscription> subscriptions, SubscriptionIntervalDao sidao) {
        // Returns true whenever the list is non-empty, even if none of the subscriptions had
        // intervals.
        boolean deleted = false;
        if (subscriptions != null && subscriptions.size() > 0) {
            // go through
            for (Subscription sub : subscriptions) {
                // delete all intervals
                sidao.deleteInTx(sub.getIntervals());
                // reset intervals for the subscription
                sub.resetIntervals();
            }
            // Each subscription's intervals are deleted in their own transaction. Resetting the
            // cached list makes the next getIntervals() reload from the database.
            deleted = true;
        }
        return deleted;
    }


}
