/*
 * A plain ListView for the reader's topics; its three constructors only pass their arguments to
 * ListView, so it can be built in code or inflated from layout XML.
 */
package com.brisanor.android.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The reader's list of topics.
 */
public class TopicsListView extends ListView {

    public TopicsListView(Context context) {
        super(context);
    }

    public TopicsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
