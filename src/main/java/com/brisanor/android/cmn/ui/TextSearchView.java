/*
 * Shows text search hits in a white list that fills the view, and reports show, hide and taps on
 * hits to one listener. search fills the adapter from the shared TextSearchManager and scrolls to
 * the position that manager remembers. setTextSearchView must register the listener before show,
 * hide with dispatch, or any tap, because those calls use it without a null check.
 */
package com.brisanor.android.cmn.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brisanor.android.cmn.adapters.TextSearchAdapter;
import com.brisanor.android.cmn.managers.TextSearchManager;
import com.brisanor.android.cmn.stores.PublicationStore;

/**
 * The list of text search hits, placed in the reader's RelativeLayout. A tap on a hit goes to the
 * listener; hiding with animation calls onTextSearchViewHide when the animation ends.
 */
public class TextSearchView extends FrameLayout {
    private final ListView listView;
    /**
     * The adapter is created with the view and is the list's only adapter, so search refreshes
     * what is shown just by handing it new results.
     */
    private final TextSearchAdapter adapter = new TextSearchAdapter();
    private PublicationStore publicationStore;
    private OnTextSearchListViewListener listener;

    public TextSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The hit is read back from the adapter by its list position and passed to the
                // listener as a result object.
                listener.onTextSearchItemResult(adapter.getItem(position));
            }
        });
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setPublicationStore(PublicationStore publicationStore) {
        this.publicationStore = publicationStore;
    }

    public void setTextSearchView(OnTextSearchListViewListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    public void show() {
        setVisibility(VISIBLE);
        // The view is already visible when the listener hears onTextSearchViewShow.
        listener.onTextSearchViewShow();
    }

    /**
     * Does nothing when already hidden. With dispatch, the listener hears onTextSearchViewHide once
     * the view is gone.
     */
    public void hide(boolean withoutAnimation, final boolean dispatch) {
        // Both INVISIBLE and GONE count as hidden, so a second hide call does nothing and cannot
        // send a second onTextSearchViewHide.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (withoutAnimation) {
            // Without animation the view goes GONE at once and the listener, with dispatch, hears
            // about it before hide returns.
            setVisibility(GONE);
            if (dispatch) {
                listener.onTextSearchViewHide();
            }
            return;
        }
        // With animation the view stays VISIBLE during the fade, and the visibility change and the
        // optional dispatch wait until onAnimationEnd.
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                if (dispatch) {
                    listener.onTextSearchViewHide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    /**
     * Lists the hits of the query and selects the last tapped one (the first for a new query).
     */
    public void search(String query) {
        adapter.setResults(TextSearchManager.getInstance().search(query));
        // The selection is set after the results, so it refers to an item in the new list.
        listView.setSelection(TextSearchManager.getInstance().getLastSearchItemPosition());
    }

    public interface OnTextSearchListViewListener {
        void onTextSearchViewHide();

        void onTextSearchViewShow();

        void onTextSearchItemResult(TextSearchAdapter.TextSearchResultVO vo);
    }
}
