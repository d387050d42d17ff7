/*
 * Backs a list of text search hits. setResults replaces the whole list, wrapping each
 * TextSearchManager result with its index, and tells the list to redraw; each row shows the hit's
 * page number counted from one, two spaces, and its text.
 */
package com.brisanor.android.cmn.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisanor.android.cmn.managers.TextSearchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The hits of the text search, each shown as its page number and the text around it.
 */
public class TextSearchAdapter extends BaseAdapter {
    private final List<TextSearchResultVO> items = new ArrayList<TextSearchResultVO>();

    public void setResults(List<TextSearchManager.TextSearchResult> results) {
        // Clearing first means repeated calls never accumulate hits from earlier searches; an
        // empty result list leaves the adapter empty.
        items.clear();
        for (int i = 0; i < results.size(); i++) {
            items.add(new TextSearchResultVO(results.get(i), i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TextSearchResultVO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextSearchResultVO item = items.get(position);
        // page is zero-based, so a hit on page 0 shows as 1 followed by two spaces and its text.
        view.setText((item.result.page + 1) + "  " + item.result.text);
        return view;
    }

    public static class TextSearchResultVO {
        public final TextSearchManager.TextSearchResult result;
        /**
         * Set from the loop index in setResults, so it equals this item's adapter position until
         * the next setResults.
         */
        private final int itemPosition;

        public TextSearchResultVO(TextSearchManager.TextSearchResult result, int itemPosition) {
            this.result = result;
            this.itemPosition = itemPosition;
        }

        /**
         * The position in the result list.
         */
        public int getItemPosition() {
            return itemPosition;
        }
    }
}
