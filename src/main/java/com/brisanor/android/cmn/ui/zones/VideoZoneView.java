/*
 * A zoomable page zone for a video: a tap sends the VideoVO to the context's onSelected, and a
 * long press sends the data and this view, as the IZoom, to onZoom.
 */
package com.brisanor.android.cmn.ui.zones;

import android.content.Context;

import com.brisanor.android.cmn.models.interactivity.VideoVO;
import com.brisanor.android.cmn.ui.ZoomManager;

public class VideoZoneView extends ZoomableZoneView {
    private final VideoVO data;

    public VideoZoneView(Context context, VideoVO data) {
        // The context must implement OnVideoZoneViewListener, because onTap and onZoom both cast
        // it.
        super(context, data, "video", 0x33F44336);
        this.data = data;
    }

    @Override
    protected void onTap() {
        ((OnVideoZoneViewListener) getContext()).onSelected(data);
    }

    @Override
    protected void onZoom() {
        ((OnVideoZoneViewListener) getContext()).onZoom(data, this);
    }

    public interface OnVideoZoneViewListener {
        void onSelected(VideoVO data);

        void onZoom(VideoVO data, ZoomManager.IZoom zoomView);
    }
}
