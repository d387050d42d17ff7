package com.brisanor.android.cmn.ui.zones;

import android.content.Context;
import android.view.View;

import com.brisanor.android.cmn.models.interactivity.ZoneVO;
import com.brisanor.android.cmn.ui.ZoomManager;

/**
 * A zone whose inline view zooms: a long press calls onZoom, which asks the listener to zoom it
 * in, or out while it is zoomed.
 */
public abstract class ZoomableZoneView extends ZoneView implements ZoomManager.IZoom {
    private ZoomManager.Zoomer zoomer;

    public ZoomableZoneView(Context context, ZoneVO zone, String type, int color) {
        super(context, zone, type, color);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onZoom();
                return true;
            }
        });
    }

    @Override
    public ZoomManager.Zoomer getZoomer() {
        return zoomer;
    }

    @Override
    public void setZoomer(ZoomManager.Zoomer zoomer) {
        this.zoomer = zoomer;
    }

    protected abstract void onZoom();
}
