package com.brisanor.android.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the reader's pages. It follows the reader's lifecycle through onResume and onPause.
 */
public class MViewPager extends ViewPager {

    public interface OnViewPagerListener {
        void onViewPagerSwitchNavigationVisibility();
    }

    private OnViewPagerListener mOnViewPagerListener;

    public MViewPager(Context context) {
        super(context);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
