/*
 * Shows a stored publication in the reader and keeps its reading state in step with the
 * Publication record. obtainPublicationPath reads the product identifier extra from the intent and
 * looks the Publication up in PublicationStore; the result is kept in mPublication, and the title,
 * product getters, saved page and isPublication all depend on it. init returns RESULT_CANCELED
 * with the identifier when no publication is available, restores the saved page into the store and
 * may show a banner that removes itself. Hyperlinks that match a custom schema open a login or
 * logout, a subscription dialog or the library. onNewIntent swaps in the new intent and rebuilds
 * the screen through clear and init.
 */
package com.brisanor.android.lcmn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.brisanor.android.cmn.ReaderActivity;
import com.brisanor.android.cmn.adapters.PagesAdapter;
import com.brisanor.android.cmn.managers.AnalyticsManager;
import com.brisanor.android.cmn.models.interactivity.HyperLinkVO;
import com.brisanor.android.cmn.models.publication.PageVO;
import com.brisanor.android.cmn.parsers.schema.CoverpageHyperlinkSchema;
import com.brisanor.android.cmn.parsers.schema.CoverpageHyperlinkSchemaUriParser;
import com.brisanor.android.lcmn.banners.BannerView;
import com.brisanor.android.lcmn.billing.BillingStore;
import com.brisanor.android.lcmn.managers.CoverpageDialogFragmentsManager;
import com.brisanor.android.lcmn.managers.LibraryAnalyticsManager;
import com.brisanor.android.lcmn.managers.authentication.AuthenticationManager;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.brisanor.android.lcmn.stores.PublicationStore;
import com.brisanor.android.lcmn.ui.SubscriptionDialogFragment;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * PublicationReaderActivity
 */
public class PublicationReaderActivity extends ReaderActivity {
	
	/***********************************************************************************************
	 *
	 * Attributes
	 *
	 ***********************************************************************************************/

	public static final String EXTRA_PUBLICATION_PRODUCT_IDENTIFIER = "extra_publication_identifier";

	/**
	 * In milliseconds: the banner stays for 5 seconds after it finishes loading, then it is
	 * removed.
	 */
	private static final int REMOVE_BANNER_DELAY = 5000;

	/**
	 * Assigned only in obtainPublicationPath. It is null when the intent has no identifier extra
	 * or the store has no matching publication, and in that case every getter falls back to the
	 * base class.
	 */
	private Publication mPublication;

	/**
	 * Created by addBanner and set back to null by removeBanner, so a non-null value means a
	 * banner is attached to the content root.
	 */
	protected BannerView mBannerView;

	/***********************************************************************************************
	 *
	 * Methods
	 *
	 ***********************************************************************************************/

	@Override
	protected AnalyticsManager instantiateAnalyticsManager() {
		return LibraryMultiDexApplication.getInstance().getEntity(LibraryAnalyticsManager.class);
	}

	@Override
	public void onBackPressed() {
		//Close a dialogFragment
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		// Only a SubscriptionDialogFragment sitting at the content root is popped; in every other
		// case Back keeps its default behaviour.
		if( currentFragment != null && currentFragment instanceof SubscriptionDialogFragment) {
			getSupportFragmentManager().popBackStackImmediate();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onChangeCurrentPage(PageVO pageVO, int currentPosition) {
		if (mPublication != null) {
			// Saving the position on every page change lets the publication reopen at the last
			// page read.
			mPublication.setCurrentReadingPage(currentPosition);
			mPublication.update();
		}
		super.onChangeCurrentPage(pageVO, currentPosition);
	}

	@Override
	protected String getProductIdentifier() {
		return mPublication != null ? mPublication.getProductIdentifier() : super.getProductIdentifier();
	}

	@Override
	protected String getProductName() {
		return mPublication != null ? mPublication.getName() : super.getProductName();
	}

	@Override
	protected int getCurrentReadingPage() {
		// A publication never paged has no saved page, and the store's position stands.
		return mPublication != null && mPublication.getCurrentReadingPage() != null ? mPublication.getCurrentReadingPage() : super.getCurrentReadingPage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to BillingStore before the base activity sees it, whatever the request
		// code is.
		LibraryMultiDexApplication.getInstance().getEntity(BillingStore.class).handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected String getShareEmailBody() {
		return LibraryMultiDexApplication.getInstance().getEntity(ApplicationConfigurationStore.class)
				.anyApplicationConfiguration().getShareEmailBody();
	}

	/***********************************************************************************************
	 *
	 * Listeners
	 *
	 ***********************************************************************************************/

	@Override
	public void onSelected(HyperLinkVO data) {
		// A null bundle means the URL matches none of the custom schemas, so the link is left to
		// the base reader at the end of this method.
		Bundle bundle = CoverpageHyperlinkSchemaUriParser.matchAndBundleSchemaByUrl(data.url);
		if (bundle != null) {
			// Only links that match a schema are logged here, and they are logged before the
			// action runs.
			logHyperlinkStatistic(getProductIdentifier(), getProductName(), getCurrentReadingPage(), data);
			// If the key is absent, getInt returns 0.
			int schemaIdentifier = bundle.getInt("extra_schema_identifier");
			switch (CoverpageHyperlinkSchema.Type.valueOf(schemaIdentifier)) {
				case PROMPT_LOGIN:
					// This toggles the login state: a user who is already logged in gets the
					// logout flow.
					startLoginFlow();
					break;
				case SUBSCRIPTIONS_SHOW:
				case SUBSCRIPTIONS_PURCHASE:
					CoverpageDialogFragmentsManager.showSubscriptionFragment(bundle);
					break;
				case PUBLICATIONS_PURCHASE:
					// REORDER_TO_FRONT brings an existing LibraryActivity to the front instead of
					// stacking a new one. The schema bundle is passed along so that
					// LibraryActivity can continue the purchase, and then the reader closes.
					Intent intent = new Intent(this, LibraryActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("extra_schema_bundle", bundle);
					startActivity(intent);
					this.finish();
					break;
				// Any other schema type is logged above but has no effect here.
				default:
					break;
			}
		} else {
			super.onSelected(data);
		}
	}

	private void startLoginFlow(){
		AuthenticationManager authenticationManager = LibraryMultiDexApplication.getInstance().getEntity(AuthenticationManager.class);
		if( !authenticationManager.isUserLoggedIn() ) {
			authenticationManager.initiateLoginFlow();
		} else {
			authenticationManager.initiateLogoutFlow();
		}
	}

	/***********************************************************************************************
	 *
	 * Init
	 *
	 ***********************************************************************************************/

	@Override
	protected boolean isPublication() {
		return mPublication != null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent in obtainPublicationPath and init would still return the old
		// extras.
		this.setIntent(intent);
		
		reInit();
	}

	protected void reInit() {
		clear();
		init();
	}

	@Override
	protected void init() {
		super.init();
		
		// finish() does not end this method, so the steps below still run; the checks on
		// mPublication cover the case where the lookup failed.
		if(!mPublicationStore.isPublication()) {
			Intent intent = new Intent();

			Bundle bundle = getIntent().getExtras();
			if(bundle != null) {
				// The caller gets back the identifier it asked for, so it can tell which
				// publication could not be opened.
				intent.putExtra(EXTRA_PUBLICATION_PRODUCT_IDENTIFIER, bundle.getString(EXTRA_PUBLICATION_PRODUCT_IDENTIFIER));
			}
			
			setResult(RESULT_CANCELED, intent);
			
			finish();
		}
		
		if( mPublication != null ) {
			setCustomActionBarTitle(mPublication.getName());
		}
		
		PagesAdapter adapter = (PagesAdapter) mViewPagerView.getAdapter();
		if(mPublication != null && adapter != null) {
			// A publication that was never paged starts at position 0, and the store is told which
			// page that is.
			int currentPosition = mPublication.getCurrentReadingPage() != null ? mPublication.getCurrentReadingPage() : 0;
			Object data = adapter.getDataFromPosition(currentPosition);
			// Only positions that hold a PageVO update the store's current page.
			if( data instanceof PageVO) {
				PageVO pageVO = (PageVO)data;
				mPublicationStore.setCurrentPage(pageVO, currentPosition);
			}
		}

		// This runs on every init, including reInit; addBanner reuses an attached banner instead
		// of adding a second one.
		initBanner();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//Facebook tracking
		if( isFacebookAppInitialized() ) {
			FacebookSdk.setApplicationId(getFacebookAppId());
			AppEventsLogger.activateApp(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if( isFacebookAppInitialized() ) {
			AppEventsLogger.deactivateApp(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/***********************************************************************************************
	 *
	 * Getters & Setters
	 *
	 ***********************************************************************************************/

	@Override
	protected String obtainPublicationPath() {
		//Get the identifier of the publication to open
		String productIdentifier = null;
		// Without extras or without the identifier, mPublication is left as it was, and that is
		// null on a fresh activity.
		Bundle bundle = getIntent().getExtras();
		if( bundle != null ) {
			productIdentifier = bundle.getString(EXTRA_PUBLICATION_PRODUCT_IDENTIFIER);
		}
		
		if( productIdentifier != null ) {
			mPublication = LibraryMultiDexApplication.getInstance().getEntity(PublicationStore.class).getPublicationWithProductIdentifier(productIdentifier);
		}
		
		// A null path means there is no stored publication to open.
		return mPublication != null ? mPublication.getStorageRootPath() : null;
	}

	/*******
	 * Banner
	 ******/
	
	protected boolean initBanner() {
		// This is the fallback base URL for the banner; the configured HTTP referer replaces it
		// when one is set.
		String baseUrl = "http://www.example";
		FrameLayout root = (FrameLayout) findViewById(android.R.id.content);
		if( root == null ) return false;

		// A banner is only considered when an application configuration exists and the
		// large-layout flag is true.
		if( LibraryMultiDexApplication.getInstance().getEntity(ApplicationConfigurationStore.class).anyApplicationConfiguration() != null
				&& getResources().getBoolean(com.brisanor.android.cmn.R.bool.is_large_layout) ) {
			// The view is attached before the script is checked, so with a missing or empty script
			// it stays attached, unconfigured, and false is returned.
			addBanner(root);
			String bannerScript = LibraryMultiDexApplication.getInstance().getEntity(ApplicationConfigurationStore.class).anyApplicationConfiguration().getMagazinePopoutBannerScript();
			String http = LibraryMultiDexApplication.getInstance().getEntity(ApplicationConfigurationStore.class).anyApplicationConfiguration().getHttpReferer();
			if( http != null ) baseUrl = http;
			if( bannerScript != null && bannerScript.length() > 0 ) {
				mBannerView.configure(bannerScript, baseUrl, bannerView_onBannerListener);
				return true;
			}
		}
		return false;
	}

	/**
	 * A failed load removes the banner at once, a completed load removes it after
	 * REMOVE_BANNER_DELAY, and the start of loading does nothing.
	 */
	private BannerView.OnBannerListener bannerView_onBannerListener = new BannerView.OnBannerListener() {
		
		@Override
		public void onLoadingStarted() {}
		
		@Override
		public void onLoadingFailed() {
			removeBanner();
		}
		
		@Override
		public void onLoadingCompleted() {
			// If the banner was already removed by the time this runs, removeBanner finds
			// mBannerView null and does nothing.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					removeBanner();
				}
			}, REMOVE_BANNER_DELAY);
		}
	};
	
	protected void addBanner(FrameLayout root) {
		if( mBannerView == null ) {
			// The size comes from the default banner dimension resources, and the banner is placed
			// at the bottom centre of the content root.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					this.getResources().getDimensionPixelSize(com.brisanor.android.cmn.R.dimen.content_banner_default_width),
					this.getResources().getDimensionPixelSize(com.brisanor.android.cmn.R.dimen.content_banner_default_height) );
			params.gravity = Gravity.BOTTOM | Gravity.CENTER;
			mBannerView = new BannerView(this);
			root.addView(mBannerView, params);
		}
	}
	
	protected void removeBanner() {
		FrameLayout root = (FrameLayout) findViewById(android.R.id.content);
		// Clearing the banner and then nulling the field means the next addBanner builds a new
		// view.
		if( root != null && mBannerView != null ) {
			root.removeView(mBannerView);
			mBannerView.clear();
			mBannerView = null;
		}
	}
}
