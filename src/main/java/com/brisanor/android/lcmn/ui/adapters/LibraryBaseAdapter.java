/*
 * Turns a list of Publication records into LibraryItemView rows for an AdapterView. getView reuses
 * recycled rows and moves each row's download observer to the current publication's downloader. It
 * then starts two Glide loads: a placeholder bitmap scaled to the cover's proportions by
 * calculatePlaceHolderSize, and the cover image from its URL. Each load adjusts the row's layout
 * when its bitmap is ready. setData only swaps the backing list and does not notify observers of
 * the change.
 */
package com.brisanor.android.lcmn.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.lcmn.R;
import com.brisanor.android.lcmn.models.PublicationDownloader;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.ui.LibraryItemView;

import java.util.List;

public class LibraryBaseAdapter extends BaseAdapter {
	private List<Publication> mList;

	Resources res = null;
	/**
	 * The application context is used for new rows and for Glide.with, so the Glide requests
	 * follow the application's lifecycle rather than an activity's.
	 */
	final Context context = ApplicationManager.getInstance().getApplicationContext();

	public void setData(final List<Publication> list) {
		mList = list;
	}

	public LibraryBaseAdapter(final List<Publication> list) {
		setData(list);
		res = context.getResources();
	}

	@Override
	public int getCount() {
		// Needs a non-null list from the constructor or setData, otherwise this throws.
		return mList.size();
	}

	@Override
	public Object getItem(final int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the publication's record id on the server, which stays the same when it is
		// modified.
		return mList.get(position).getRecordId();
	}

	@Override
	public boolean hasStableIds() {
		// Returning true is valid because getItemId returns the record id, which stays with each
		// publication.
		return true;
	}

	/**
	 * Case-insensitive linear scan that returns the first match, or null when nothing matches or
	 * the list is empty.
	 */
	public Publication getPublicationByProductIdentifier(final String productIdentifier) {
		for (final Publication publication : mList) {
			if (publication.getProductIdentifier().equalsIgnoreCase(productIdentifier)) {
				return publication;
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		final Publication pub = mList.get(position);
		if (convertView == null) {
			convertView = new LibraryItemView(context);
			// The context menu is registered only when a row is first created; recycled rows keep
			// the registration made with the activity that was current at that time.
			ApplicationManager.getInstance().getCurrentActivity().registerForContextMenu(((LibraryItemView) convertView).getCoverHighlightOverlay());
		}

		final LibraryItemView liv = (LibraryItemView) convertView;
		// The row is detached from the downloader of the publication it showed before; otherwise
		// that publication's progress would keep updating this recycled row.
		if (liv.getPublicationDownloader() != null) {
			liv.getPublicationDownloader()
					.removeDownloadObserver(liv);
			liv.setPublicationDownloader(null);
		}
		final PublicationDownloader currentDownloader = pub.getDownloader();
		// Only publications with a downloader get an observer; a row for any other publication
		// stays detached after the step above.
		if (currentDownloader != null) {
			currentDownloader
					.addDownloadObserver(liv);
			liv.setPublicationDownloader(currentDownloader);
		}

		liv.configure(pub);
		liv.getActionTitleText()
				.setText(pub.getName());
		liv.updateViewsVisibility();
		final Resources res = context.getResources();
		final boolean isLargeLayout = context.getResources()
				.getBoolean(R.bool.is_large_layout);

		final int itemWidth = res.getDimensionPixelSize(R.dimen.library_item_width);

		// On large layouts the row height is the image height, on others the full item height.
		final int itemHeight = res.getBoolean(R.bool.is_large_layout) ? res.getDimensionPixelSize(R.dimen.library_item_image_height) : res.getDimensionPixelSize(R.dimen.library_item_height);

		// Загружаем плейсхолдер с учетом пропорций обложки

		final int placeholderResId = context.getResources()
				.getIdentifier("placeholder", "drawable", context.getPackageName());

		// The placeholder size follows the cover's aspect ratio within itemWidth; see
		// calculatePlaceHolderSize for the numbers.
		final Point placeholderSize = this.calculatePlaceHolderSize(itemWidth,
				itemHeight,
				pub.getCoverAspectRatio());

		// This load goes into a size-only target rather than a view, so the bitmap reaches the row
		// only through the listener below.
		Glide.with(context)
				.load(Integer.valueOf(placeholderResId))
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.NONE)

				// Пока окончательные обложки грузятся устанавливаем плейсхолдер с
				// соответствующими обложке пропорциями
				.listener(new RequestListener<Integer, Bitmap>() {

					@Override
					public boolean onException(final Exception exception, final Integer model, final Target<Bitmap> target, final boolean isFirstResource) {
						// Returning false leaves failure handling to Glide's default behaviour.
						return false;
					}

					@Override
					public boolean onResourceReady(final Bitmap resource, final Integer model, final Target<Bitmap> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
						// A row since recycled for another publication waits for that publication's request.
						if (liv.getPublication() != pub) {
							return false;
						}
						// The bitmap is scaled to exactly placeholderSize, and updateLayout then
						// sizes the row around it using the placeholder view.
						final Bitmap bitmap = Bitmap.createScaledBitmap(resource,
								placeholderSize.x,
								placeholderSize.y,
								true);

						liv.getPlaceholderImage()
								.setImageBitmap(bitmap);
						liv.updateLayout(bitmap,
								liv.getPlaceholderImage(),
								isLargeLayout);
						return false;
					}
				})

				.into(placeholderSize.x, placeholderSize.y);

		// Загружаем финальную обложку как бы поверх плейсхолдера

		Glide.with(context)
				.load(pub.getCoverImageURL())
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.ALL)

				// После загрузки обложки обновляем раскладку элемента
				.listener(new RequestListener<String, Bitmap>() {

					@Override
					public boolean onException(final Exception exception, final String model, final Target<Bitmap> target, final boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(final Bitmap resource, final String model, final Target<Bitmap> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
						// This load targets the cover view itself, so the listener only relayouts
						// the row, and Glide still sets the bitmap into the view because the
						// listener returns false.
						liv.updateLayout(resource, liv.getCoverImageView(), isLargeLayout);
						return false;
					}
				})

				.into(liv.getCoverImageView());
		return liv;
	}

	/**
	 * Fits the cover to destinationW. A portrait cover with aspect 0.75 and width 300 gives w =
	 * 225 and h = 225 / 0.75 = 300, so its height equals the row width. A square or landscape
	 * cover with aspect 1.5 keeps w = 300 and gets h = 300 / 1.5 = 200. Both results are truncated
	 * by the int casts.
	 */
	private Point calculatePlaceHolderSize(final int destinationW, final int destinationH, final double coverAspect) {
		int w;
		int h;
		if (coverAspect < 1) {
			// портретные обложки
			w = (int) (destinationW * coverAspect);
			h = (int) (w * (1 / coverAspect));
		} else {
			w = destinationW;
			h = (int) (w * (1 / coverAspect));
		}
		return new Point(w, h);
	}

}
