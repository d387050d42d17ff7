package com.brisanor.android.lcmn.banners;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A banner over the reader: a WebView that loads the configured banner script with the
 * configured base URL and tells its listener when loading starts, fails or completes.
 */
public class BannerView extends WebView {

	public interface OnBannerListener {
		void onLoadingStarted();

		void onLoadingFailed();

		void onLoadingCompleted();
	}

	private OnBannerListener mListener;
	private boolean mFailed;

	public BannerView(Context context) {
		super(context);
	}

	public void configure(String bannerScript, String baseUrl, OnBannerListener listener) {
		mListener = listener;
		mFailed = false;
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (mListener != null) {
					mListener.onLoadingStarted();
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mFailed = true;
				if (mListener != null) {
					mListener.onLoadingFailed();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// A load that failed has told the listener already.
				if (!mFailed && mListener != null) {
					mListener.onLoadingCompleted();
				}
			}
		});
		loadDataWithBaseURL(baseUrl, bannerScript, "text/html", "UTF-8", null);
	}

	/**
	 * Stops loading and drops the listener, so a removed banner reports nothing more.
	 */
	public void clear() {
		mListener = null;
		stopLoading();
		destroy();
	}
}
