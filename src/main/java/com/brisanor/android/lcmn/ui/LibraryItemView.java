package com.brisanor.android.lcmn.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisanor.android.lcmn.R;
import com.brisanor.android.lcmn.models.PublicationDownloader;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.PublicationDownloadState;

/**
 * One publication in the library: cover over its placeholder, a highlight overlay that takes
 * taps and the context menu, the download progress, the name and the download state. While its
 * publication downloads, it observes the downloader.
 */
public class LibraryItemView extends LinearLayout implements PublicationDownloader.DownloadObserver {

	private final ImageView mCoverImageView;
	private final ImageView mPlaceholderImage;
	private final View mCoverHighlightOverlay;
	private final ProgressBar mProgressBar;
	private final TextView mActionTitleText;
	private final TextView mTitleText;

	private PublicationDownloader mPublicationDownloader;
	private Publication mPublication;

	public LibraryItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.library_item_view, this, true);

		mCoverImageView = (ImageView) findViewById(R.id.libraryItemCoverImage);
		mPlaceholderImage = (ImageView) findViewById(R.id.libraryItemPlaceholderImage);
		mCoverHighlightOverlay = findViewById(R.id.libraryItemHighlightOverlay);
		mProgressBar = (ProgressBar) findViewById(R.id.libraryItemProgressBar);
		mActionTitleText = (TextView) findViewById(R.id.libraryItemActionTitle);
		mTitleText = (TextView) findViewById(R.id.libraryItemTitle);

		if (getResources().getBoolean(R.bool.is_large_layout)) {
			View coverContainer = findViewById(R.id.libraryItemCoverContainer);
			coverContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.library_item_image_height);
		}

		// The overlay lies over the cover and takes the touches (it is registered for the context
		// menu), so a tap on it is passed on as a click on this item of the list.
		mCoverHighlightOverlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewParent parent = getParent();
				if (parent instanceof AdapterView) {
					AdapterView<?> adapterView = (AdapterView<?>) parent;
					int position = adapterView.getPositionForView(LibraryItemView.this);
					if (position != AdapterView.INVALID_POSITION) {
						adapterView.performItemClick(LibraryItemView.this, position, adapterView.getItemIdAtPosition(position));
					}
				}
			}
		});
	}

	public ImageView getCoverImageView() {
		return mCoverImageView;
	}

	public ImageView getPlaceholderImage() {
		return mPlaceholderImage;
	}

	public View getCoverHighlightOverlay() {
		return mCoverHighlightOverlay;
	}

	public TextView getActionTitleText() {
		return mActionTitleText;
	}

	public PublicationDownloader getPublicationDownloader() {
		return mPublicationDownloader;
	}

	public void setPublicationDownloader(PublicationDownloader publicationDownloader) {
		mPublicationDownloader = publicationDownloader;
	}

	public Publication getPublication() {
		return mPublication;
	}

	public void configure(Publication publication) {
		mPublication = publication;
		mProgressBar.setProgress(0);
	}

	/**
	 * Shows the progress bar while the publication downloads, and the state as text.
	 */
	public void updateViewsVisibility() {
		Integer state = mPublication != null ? mPublication.getDownloadState() : null;
		boolean downloaded = state != null && state == PublicationDownloadState.FINISHED.toInt();
		// Any set state other than these counts as a download in progress.
		boolean downloading = state != null
				&& state != PublicationDownloadState.NONE.toInt()
				&& state != PublicationDownloadState.CANCELED.toInt()
				&& state != PublicationDownloadState.ERROR.toInt()
				&& state != PublicationDownloadState.DELETING.toInt()
				&& !downloaded;

		mProgressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
		if (downloaded) {
			mTitleText.setText(R.string.Library_Item_Read);
		} else if (downloading) {
			mTitleText.setText(R.string.Library_Item_Downloading);
		} else {
			mTitleText.setText(R.string.Library_Item_Download);
		}
	}

	/**
	 * Sizes the image view (and the overlay) to the bitmap's proportions within the cover area.
	 */
	public void updateLayout(Bitmap bitmap, ImageView target, boolean isLargeLayout) {
		Resources res = getResources();
		int maxWidth = res.getDimensionPixelSize(R.dimen.library_item_width);
		int maxHeight = isLargeLayout ? res.getDimensionPixelSize(R.dimen.library_item_image_height) : res.getDimensionPixelSize(R.dimen.library_item_height);
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		int width = Math.round(bitmap.getWidth() * scale);
		int height = Math.round(bitmap.getHeight() * scale);

		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		targetParams.width = width;
		targetParams.height = height;
		target.setLayoutParams(targetParams);

		ViewGroup.LayoutParams overlayParams = mCoverHighlightOverlay.getLayoutParams();
		overlayParams.width = width;
		overlayParams.height = height;
		mCoverHighlightOverlay.setLayoutParams(overlayParams);
	}

	/***********************************************************************************************
	 *
	 * PublicationDownloader.DownloadObserver (called on the main thread)
	 *
	 ***********************************************************************************************/

	@Override
	public void onDownloadProgressChanged(PublicationDownloader downloader, int progress) {
		mProgressBar.setProgress(progress);
		updateViewsVisibility();
	}

	@Override
	public void onDownloadStateChanged(PublicationDownloader downloader, PublicationDownloadState state) {
		updateViewsVisibility();
	}
}
