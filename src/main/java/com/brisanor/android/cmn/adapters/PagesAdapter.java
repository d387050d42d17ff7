package com.brisanor.android.cmn.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brisanor.android.cmn.events.PageSingleTapEvent;
import com.brisanor.android.cmn.models.publication.FrameVO;
import com.brisanor.android.cmn.models.publication.PageVO;
import com.brisanor.android.cmn.ui.zones.ZonesLayout;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The pages of the reader's pager. Each page is a full-size layout holding a PageLayout that keeps
 * the page image's aspect ratio (its frame) and holds the page image. A tap on the page posts
 * PageSingleTapEvent.
 */
public class PagesAdapter extends PagerAdapter {

    private Context mContext;
    private List<PageVO> mPages;

    public PagesAdapter(Context context, List<PageVO> pages) {
        mContext = context;
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = createPageView(mPages.get(position), position);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Builds the view of one page: a full-size layout (the tap target) with a PageLayout centred
     * in it. The PageLayout is sized to the page's frame aspect ratio and holds the page image,
     * so views added to it cover the page image exactly.
     */
    protected View createPageView(PageVO pageVO, int position) {
        FrameLayout pageView = new FrameLayout(mContext);
        pageView.setOnClickListener(pageView_onClickListener);

        PageLayout pageLayout = new PageLayout(mContext, pageVO.getFrameVO());
        pageView.addView(pageLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        pageLayout.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(mContext).load(new File(pageVO.getImagePath())).into(imageView);
        pageLayout.addView(new ZonesLayout(mContext, position, pageVO.getFrameVO()));

        return pageView;
    }

    /**
     * Returns the PageVO at the position, or null when there is none.
     */
    public Object getDataFromPosition(int position) {
        if (mPages == null || position < 0 || position >= mPages.size()) {
            return null;
        }
        return mPages.get(position);
    }

    public void clear() {
        mPages = null;
        mContext = null;
    }

    private View.OnClickListener pageView_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new PageSingleTapEvent());
        }
    };

    /**
     * A layout that takes the largest size with the frame's aspect ratio that fits its parent, or
     * the whole parent when there is no frame.
     */
    public static class PageLayout extends FrameLayout {
        private FrameVO mFrameVO;

        public PageLayout(Context context, FrameVO frameVO) {
            super(context);
            mFrameVO = frameVO;
        }

        public FrameVO getFrameVO() {
            return mFrameVO;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (mFrameVO != null && mFrameVO.width > 0 && mFrameVO.height > 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                if ((long) width * mFrameVO.height > (long) height * mFrameVO.width) {
                    width = (int) ((long) height * mFrameVO.width / mFrameVO.height);
                } else {
                    height = (int) ((long) width * mFrameVO.height / mFrameVO.width);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
