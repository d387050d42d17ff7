/*
 * A page zone for an attached document: a tap passes the zone's AttachedDocumentVO to the view's
 * context, which must implement OnAttachedDocumentListener or the cast in onTap throws.
 */
package com.brisanor.android.cmn.ui.zones;

import android.content.Context;

import com.brisanor.android.cmn.models.interactivity.AttachedDocumentVO;

public class AttachedDocumentZoneView extends ZoneView {
    private final AttachedDocumentVO data;

    public AttachedDocumentZoneView(Context context, AttachedDocumentVO data) {
        // The "document" tag is set by ZoneView as the view's tag.
        super(context, data, "document", 0x33795548);
        this.data = data;
    }

    @Override
    protected void onTap() {
        ((OnAttachedDocumentListener) getContext()).onSelected(data);
    }

    public interface OnAttachedDocumentListener {
        void onSelected(AttachedDocumentVO data);
    }
}
