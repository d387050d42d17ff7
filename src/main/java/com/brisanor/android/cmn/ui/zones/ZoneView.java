package com.brisanor.android.cmn.ui.zones;

import android.content.Context;
import android.view.View;

import com.brisanor.android.cmn.models.interactivity.ZoneVO;
import com.brisanor.android.cmn.models.publication.FrameVO;

/**
 * A tap area over a page, tinted by kind and tagged with the zone's type from publication.json.
 * A tap calls onTap; the listeners are the view's context (the ReaderActivity).
 */
public abstract class ZoneView extends View {
    private final ZoneVO zone;

    public ZoneView(Context context, ZoneVO zone, String type, int color) {
        super(context);
        this.zone = zone;
        setTag(type);
        setBackgroundColor(color);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
    }

    /**
     * The zone's frame in the page image's pixel space.
     */
    public FrameVO getFrame() {
        return zone.frame;
    }

    protected abstract void onTap();
}
