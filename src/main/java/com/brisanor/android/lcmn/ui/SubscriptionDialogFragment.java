/*
 * Lists in a dialog the market subscriptions that SubscriptionStore reports as cleared for sale,
 * each row showing the product identifier above its stored price, with the stored banner shown
 * when one exists. A tap maps the row position back to its Subscription through mSubscriptions and
 * starts BillingStore's purchase flow; success shows a message and pops the back stack, failure
 * shows a message and leaves the dialog open. The close button pops the back stack the same way.
 */
package com.brisanor.android.lcmn.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brisanor.android.lcmn.LibraryMultiDexApplication;
import com.brisanor.android.lcmn.R;
import com.brisanor.android.lcmn.billing.BillingStore;
import com.brisanor.android.lcmn.models.database.Price;
import com.brisanor.android.lcmn.models.database.Subscription;
import com.brisanor.android.lcmn.stores.LibraryPersistentStore;
import com.brisanor.android.lcmn.stores.SubscriptionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The market subscriptions cleared for sale, with their prices and the stored banner image. A tap
 * on a subscription buys it through BillingStore. The arguments are the schema bundle it was
 * opened with.
 */
public class SubscriptionDialogFragment extends DialogFragment {

	/**
	 * Kept in the same order as the adapter rows, so a clicked position indexes straight into it.
	 */
	private List<Subscription> mSubscriptions;

	public SubscriptionDialogFragment() {
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subscription_dialog_layout, container, false);

		view.findViewById(R.id.subscriptionCloseButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		SubscriptionStore subscriptionStore = LibraryMultiDexApplication.getInstance().getEntity(SubscriptionStore.class);

		Bitmap banner = subscriptionStore.readSubscriptionBannerImage();
		// Without a stored banner the image view keeps the visibility the layout gives it.
		if (banner != null) {
			ImageView bannerImage = (ImageView) view.findViewById(R.id.subscriptionBannerImage);
			bannerImage.setImageBitmap(banner);
			bannerImage.setVisibility(View.VISIBLE);
		}

		mSubscriptions = subscriptionStore.getMarketSubscriptionsClearedForSale();
		List<String> rows = new ArrayList<String>();
		for (Subscription subscription : mSubscriptions) {
			// Each row is the product identifier, a line break, then either the stored price
			// string or the no-price string.
			rows.add(subscription.getProductIdentifier() + "\n" + getPriceText(subscription));
		}

		ListView listView = (ListView) view.findViewById(R.id.subscriptionListView);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				purchase(mSubscriptions.get(position));
			}
		});
		// The empty text shows only when no subscription is cleared for sale, and is hidden
		// otherwise.
		view.findViewById(R.id.subscriptionEmptyText).setVisibility(mSubscriptions.isEmpty() ? View.VISIBLE : View.GONE);

		return view;
	}

	/**
	 * The price BillingStore stored for the subscription; 0 means none yet.
	 */
	private String getPriceText(Subscription subscription) {
		Price price = null;
		// A key of 0 skips the lookup; a nonzero key with no Price row makes load return null, and
		// both cases, like a Price with a null price string, fall back to the no-price string.
		if (subscription.getFkPriceId() != 0) {
			price = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession()
					.getPriceDao().load(subscription.getFkPriceId());
		}
		return price != null && price.getPrice() != null ? price.getPrice() : getString(R.string.Subscription_NoPrice);
	}

	private void purchase(Subscription subscription) {
		LibraryMultiDexApplication.getInstance().getEntity(BillingStore.class).launchPurchaseFlow(getActivity(),
				subscription.getProductIdentifier(), new BillingStore.CompletionHandler() {
					@Override
					public void onSuccess(int numberOfUpdates) {
						Toast.makeText(getActivity(), R.string.Subscription_PurchaseCompleted, Toast.LENGTH_LONG).show();
						// Only success closes the dialog; on failure it stays open so another
						// subscription can be picked.
						close();
					}

					@Override
					public void onFailure() {
						Toast.makeText(getActivity(), R.string.Subscription_PurchaseFailed, Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * CoverpageDialogFragmentsManager adds it over the content with a back stack entry.
	 */
	private void close() {
		getFragmentManager().popBackStack();
	}
}
