package com.brisanor.android.cmn.ui;

import android.content.Context;

/**
 * The strip of page thumbnails in the reader's navigation group.
 */
public class ThumbsRecyclerView extends HorizontalSnappingRecyclerView {

    public ThumbsRecyclerView(Context context) {
        super(context);
    }
}
