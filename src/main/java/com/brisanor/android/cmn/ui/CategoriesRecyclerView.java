package com.brisanor.android.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The strip of categories in the reader's navigation group.
 */
public class CategoriesRecyclerView extends HorizontalSnappingRecyclerView {

    public CategoriesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
