/*
 * A page zone for a scroll view element: a tap casts the view's context to
 * OnScrollViewElementListener and hands it the zone's ScrollViewVO.
 */
package com.brisanor.android.cmn.ui.zones;

import android.content.Context;

import com.brisanor.android.cmn.models.interactivity.ScrollViewVO;

public class ScrollZoneView extends ZoneView {
    private final ScrollViewVO data;

    public ScrollZoneView(Context context, ScrollViewVO data) {
        // The "scroll" tag becomes this view's tag.
        super(context, data, "scroll", 0x33607D8B);
        this.data = data;
    }

    @Override
    protected void onTap() {
        ((OnScrollViewElementListener) getContext()).onSelected(data);
    }

    public interface OnScrollViewElementListener {
        void onSelected(ScrollViewVO data);
    }
}
