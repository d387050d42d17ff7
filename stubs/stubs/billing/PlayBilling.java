/*
 * Stand-in for Google Play billing (the Play Store's in-app billing service), which cannot be had here.
 * It knows prices only from its own data (stubs/billing-data/prices.properties, read from the project
 * folder) and answers every purchase as unpaid: nothing is ever bought through it.
 */
package stubs.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PlayBilling {

	public interface OnSetupFinishedListener {
		void onSetupFinished(boolean success);
	}

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(String productIdentifier, boolean purchased);
	}

	private static final String PRICES_FILE = "stubs/billing-data/prices.properties";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Properties prices = new Properties();

	/** Answers on the main thread once the price list is read (an unreadable list counts as empty). */
	public void startSetup(final OnSetupFinishedListener listener) {
		try (InputStream in = new FileInputStream(PRICES_FILE)) {
			prices.load(in);
		} catch (IOException e) {
			prices.clear();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSetupFinished(true);
			}
		});
	}

	/** The prices of the products it knows among the given ones. */
	public Map<String, String> queryPrices(List<String> productIdentifiers) {
		Map<String, String> result = new HashMap<>();
		for (String productIdentifier : productIdentifiers) {
			String price = prices.getProperty(productIdentifier);
			if (price != null) {
				result.put(productIdentifier, price);
			}
		}
		return result;
	}

	/** Answers unpaid, on the main thread. */
	public void launchPurchaseFlow(Activity activity, final String productIdentifier, final OnPurchaseFinishedListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseFinished(productIdentifier, false);
			}
		});
	}

	/** The stand-in starts no activity, so no activity result is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
