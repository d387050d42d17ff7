package com.brisanor.android.lcmn.billing;

import android.app.Activity;
import android.content.Intent;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.lcmn.events.BillingStoreFinishedInitialisatoinEvent;
import com.brisanor.android.lcmn.models.database.DaoSession;
import com.brisanor.android.lcmn.models.database.Price;
import com.brisanor.android.lcmn.models.database.PriceDao;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.Subscription;
import com.brisanor.android.lcmn.stores.LibraryPersistentStore;
import com.brisanor.android.lcmn.stores.PublicationStore;
import com.brisanor.android.lcmn.stores.SubscriptionStore;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import stubs.billing.PlayBilling;

/**
 * Store of in-app products over Play billing: fetches their prices into the PRICE table and runs
 * purchases. Posts BillingStoreFinishedInitialisatoinEvent once billing is set up.
 */
public class BillingStore extends AbstractApplicationEntity {

    public interface CompletionHandler {
        void onSuccess(int numberOfUpdates);

        void onFailure();
    }

    private final PlayBilling mBilling = new PlayBilling();

    public BillingStore(IAbstractApplication provider) {
        super(provider);
        mBilling.startSetup(new PlayBilling.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(boolean success) {
                if (success) {
                    EventBus.getDefault().post(new BillingStoreFinishedInitialisatoinEvent());
                }
            }
        });
    }

    /**
     * Lets billing finish a purchase flow; true when the result was billing's own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mBilling.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the price of every product billing knows into a clean PRICE row and points the
     * publications and subscriptions with that product identifier at it. onSuccess gets the number
     * of rows updated: 0 when billing knows none of the products.
     */
    public void updateProductPrices(List<String> productIdentifiers, CompletionHandler handler) {
        DaoSession session = getProvider().getEntity(LibraryPersistentStore.class).getWritableSession();
        PublicationStore publicationStore = getProvider().getEntity(PublicationStore.class);
        SubscriptionStore subscriptionStore = getProvider().getEntity(SubscriptionStore.class);
        int numberOfUpdates = 0;

        for (Map.Entry<String, String> productPrice : mBilling.queryPrices(productIdentifiers).entrySet()) {
            List<Publication> publications = publicationStore.getAllPublicationsWithProductIdentifier(productPrice.getKey(), session);
            for (Publication publication : publications) {
                publication.setFkPriceId(storePrice(session, publication.getFkPriceId(), productPrice.getValue()));
            }
            publicationStore.updatePublicationsInTransaction(publications, session);

            List<Subscription> subscriptions = subscriptionStore.getAllSubscriptionsWithProductIdentifier(productPrice.getKey(), session);
            for (Subscription subscription : subscriptions) {
                subscription.setFkPriceId(storePrice(session, subscription.getFkPriceId(), productPrice.getValue()));
            }
            subscriptionStore.updateSubscriptionsInTransaction(subscriptions, session);

            numberOfUpdates += publications.size() + subscriptions.size();
        }
        handler.onSuccess(numberOfUpdates);
    }

    /**
     * Starts the purchase of a product: onSuccess(1) when it was bought, onFailure otherwise.
     */
    public void launchPurchaseFlow(Activity activity, String productIdentifier, final CompletionHandler handler) {
        mBilling.launchPurchaseFlow(activity, productIdentifier, new PlayBilling.OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseFinished(String productIdentifier, boolean purchased) {
                if (purchased) {
                    handler.onSuccess(1);
                } else {
                    handler.onFailure();
                }
            }
        });
    }

    /**
     * Writes the price into the given PRICE row (0: a new row), marked clean; returns its id.
     */
    private long storePrice(DaoSession session, long priceId, String value) {
        PriceDao priceDao = session.getPriceDao();
        Price price = priceId != 0 ? priceDao.load(priceId) : null;
        if (price == null) {
            price = new Price();
        }
        price.setPrice(value);
        price.setIsDirty(false);
        return priceDao.insertOrReplace(price);
    }
}
