/*
 * A zoomable page zone for an image sequence: a tap sends the ImageSequenceVO to the context's
 * onSelected, and a long press sends the data and this view, as the IZoom, to onZoom.
 */
package com.brisanor.android.cmn.ui.zones;

import android.content.Context;

import com.brisanor.android.cmn.models.interactivity.ImageSequenceVO;
import com.brisanor.android.cmn.ui.ZoomManager;

public class ImageSequenceZoneView extends ZoomableZoneView {
    private final ImageSequenceVO data;

    public ImageSequenceZoneView(Context context, ImageSequenceVO data) {
        // Both callbacks cast the context, so it must implement OnImageSequenceListener.
        super(context, data, "imagesequence", 0x3300BCD4);
        this.data = data;
    }

    @Override
    protected void onTap() {
        ((OnImageSequenceListener) getContext()).onSelected(data);
    }

    @Override
    protected void onZoom() {
        ((OnImageSequenceListener) getContext()).onZoom(data, this);
    }

    public interface OnImageSequenceListener {
        void onSelected(ImageSequenceVO data);

        void onZoom(ImageSequenceVO data, ZoomManager.IZoom zoomView);
    }
}
