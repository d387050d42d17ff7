/*
 * Feeds a RecyclerView with one centred, themed TextView per entry of a list of IEntry objects,
 * showing the title of CategoryVO entries. The list is held by reference, not copied, and
 * getItemAtPosition maps an adapter position back to the same entry the row was bound from.
 */
package com.brisanor.android.cmn.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisanor.android.cmn.R;
import com.brisanor.android.cmn.models.publication.CategoryVO;
import com.brisanor.android.cmn.parsers.IEntry;
import com.brisanor.android.cmn.utils.ThemeUtil;

import java.util.ArrayList;

/**
 * The categories strip: one title per entry, position i being categories.get(i).
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder> {

    private ArrayList<IEntry> mCategories;

    public CategoriesAdapter(ArrayList<IEntry> categories) {
        mCategories = categories;
    }

    public IEntry getItemAtPosition(int position) {
        return mCategories.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip shows nothing rather than failing.
        return mCategories == null ? 0 : mCategories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.category_padding);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        // The text colour is the data of what ThemeUtil returns for the theme attribute
        // bottomActionBarTextColor.
        textView.setTextColor(ThemeUtil.getAttribute(parent.getContext(), R.attr.bottomActionBarTextColor).data);
        // Rows are as wide as their text and category_height tall, with category_padding on the
        // left and right only.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                parent.getResources().getDimensionPixelSize(R.dimen.category_height)));
        return new CategoryViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        IEntry entry = mCategories.get(position);
        // Entries that are not CategoryVO get null text, which blanks the row instead of leaving
        // the title of a recycled holder.
        holder.textView.setText(entry instanceof CategoryVO ? ((CategoryVO) entry).title : null);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        CategoryViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
