/*
 * A page zone for a hyperlink: a tap casts the view's context to OnHyperLinkListener and hands it
 * the zone's HyperLinkVO.
 */
package com.brisanor.android.cmn.ui.zones;

import android.content.Context;

import com.brisanor.android.cmn.models.interactivity.HyperLinkVO;

public class HyperlinkZoneView extends ZoneView {
    private final HyperLinkVO data;

    public HyperlinkZoneView(Context context, HyperLinkVO data) {
        // The "hyperlink" tag becomes this view's tag.
        super(context, data, "hyperlink", 0x332196F3);
        this.data = data;
    }

    @Override
    protected void onTap() {
        ((OnHyperLinkListener) getContext()).onSelected(data);
    }

    public interface OnHyperLinkListener {
        void onSelected(HyperLinkVO data);
    }
}
