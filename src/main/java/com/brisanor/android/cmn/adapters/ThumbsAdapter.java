/*
 * Shows one thumbnail per page in a RecyclerView, each loaded with Glide from the page's image
 * file into an ImageView of fixed size.
 */
package com.brisanor.android.cmn.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brisanor.android.cmn.R;
import com.brisanor.android.cmn.models.publication.PageVO;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * The page thumbnails. Every thumb is thumbs_height tall and as wide as the page aspect ratio
 * gives; adapter positions are page indexes.
 */
public class ThumbsAdapter extends RecyclerView.Adapter<ThumbsAdapter.ThumbViewHolder> {

    private List<PageVO> mPages;
    /**
     * Multiplied by the thumb height to give the thumb width, so it acts as width over height.
     */
    private double mPageAspectRatio;

    public ThumbsAdapter(List<PageVO> pages, double pageAspectRatio) {
        mPages = pages;
        mPageAspectRatio = pageAspectRatio;
    }

    public PageVO getItemAtPosition(int position) {
        return mPages.get(position);
    }

    @Override
    public int getItemCount() {
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int height = parent.getResources().getDimensionPixelSize(R.dimen.thumbs_height);
        // For example, a thumbs_height of 200 px and a ratio of 0.75 give 150 px; any fraction is
        // dropped by the cast.
        int width = (int) (height * mPageAspectRatio);
        ImageView imageView = new ImageView(parent.getContext());
        // FIT_XY with the computed size means a page whose own ratio differs is stretched to the
        // thumb rather than letterboxed.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new ThumbViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        // Each bind loads the file of the page at the current position into the recycled view, so
        // a reused row shows its new page.
        Glide.with(holder.imageView.getContext())
                .load(new File(mPages.get(position).getImagePath()))
                .into(holder.imageView);
    }

    public static class ThumbViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ThumbViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
