package com.brisanor.android.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.brisanor.android.cmn.R;

/**
 * A page indicator: a row of circles, one per page, with the current page's circle selected.
 */
public class CircleBar extends LinearLayout {

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds count circles and selects the one at selectedIndex.
     */
    public void configure(int count, int selectedIndex) {
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.circle_bar_circle_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.circle_bar_circle_margin);
        for (int i = 0; i < count; i++) {
            View circle = new View(getContext());
            circle.setBackgroundResource(R.drawable.circle_bar_circle);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(circle, params);
        }
        setSelected(selectedIndex);
    }

    /**
     * Marks the circle at index as selected and every other one as not selected.
     */
    public void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
