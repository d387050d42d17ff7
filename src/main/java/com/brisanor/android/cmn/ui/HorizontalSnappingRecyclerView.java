/*
 * Lays its items out in one horizontal row, settles a fling or drag on the item nearest the
 * centre, and turns taps on items into item-selected calls. Every child view that is attached gets
 * the shared click listener, which maps the tapped view back to its adapter position before
 * calling the registered listener.
 */
package com.brisanor.android.cmn.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal list that snaps to its items. A tap on an item tells the OnItemSelectedListener
 * with the adapter, the item view and the item's adapter position.
 */
public class HorizontalSnappingRecyclerView extends RecyclerView {

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView.Adapter listView, View itemView, int position);
    }

    private OnItemSelectedListener mOnItemSelectedListener;

    private View.OnClickListener itemView_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // NO_POSITION comes back when the tapped view no longer has an adapter position, for
            // example while it is being removed, and such a tap is dropped.
            int position = getChildAdapterPosition(v);
            if (mOnItemSelectedListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemSelectedListener.onItemSelected(getAdapter(), v, position);
            }
        }
    };

    public HorizontalSnappingRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalSnappingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSnappingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper works through this view's layout manager, so the horizontal
        // LinearLayoutManager must be set before it is attached.
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Views are recycled and re-attached, so setting the listener on each attach covers items
        // that were bound after the first layout too.
        child.setOnClickListener(itemView_onClickListener);
    }
}
