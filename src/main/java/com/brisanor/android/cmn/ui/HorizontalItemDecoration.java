/*
 * Reserves a gap before every list item except the first and paints the divider drawable into that
 * gap. getItemOffsets and onDraw use the same rule (adapter position above 0) and the same width,
 * the drawable's intrinsic width, so the drawing lands exactly in the reserved space.
 */
package com.brisanor.android.cmn.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable between the items of a horizontal list.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public HorizontalItemDecoration(Context context, int dividerDrawableResId) {
        mDivider = ContextCompat.getDrawable(context, dividerDrawableResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap, and so does RecyclerView.NO_POSITION (-1), the value a view has
        // while it is being removed.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mDivider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                int right = child.getLeft();
                // The divider ends at the child's left edge: a child at left 120 with a divider 2
                // wide gets bounds 118 to 120, spanning the padded height.
                int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
