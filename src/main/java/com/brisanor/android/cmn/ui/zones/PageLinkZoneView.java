/*
 * A page zone that links to another page: a tap casts the view's context to OnPageLinkListener and
 * calls onPageLinkSelected with the zone's PageLinkVO.
 */
package com.brisanor.android.cmn.ui.zones;

import android.content.Context;

import com.brisanor.android.cmn.models.interactivity.PageLinkVO;

public class PageLinkZoneView extends ZoneView {
    private final PageLinkVO data;

    public PageLinkZoneView(Context context, PageLinkVO data) {
        // The "pagelink" tag becomes this view's tag.
        super(context, data, "pagelink", 0x334CAF50);
        this.data = data;
    }

    @Override
    protected void onTap() {
        ((OnPageLinkListener) getContext()).onPageLinkSelected(data);
    }

    public interface OnPageLinkListener {
        void onPageLinkSelected(PageLinkVO data);
    }
}
