/*
 * A zoomable page zone for a gallery: a tap sends the GalleryVO to the context's onSelected and a
 * long press sends the data together with this view, as the IZoom to zoom, to onZoom.
 */
package com.brisanor.android.cmn.ui.zones;

import android.content.Context;

import com.brisanor.android.cmn.models.interactivity.GalleryVO;
import com.brisanor.android.cmn.ui.ZoomManager;

public class GalleryZoneView extends ZoomableZoneView {
    private final GalleryVO data;

    public GalleryZoneView(Context context, GalleryVO data) {
        // The context must implement OnInteractiveGalleryViewListener, since both onTap and onZoom
        // cast it to that type.
        super(context, data, "gallery", 0x339C27B0);
        this.data = data;
    }

    @Override
    protected void onTap() {
        ((OnInteractiveGalleryViewListener) getContext()).onSelected(data);
    }

    @Override
    protected void onZoom() {
        ((OnInteractiveGalleryViewListener) getContext()).onZoom(data, this);
    }

    public interface OnInteractiveGalleryViewListener {
        void onSelected(GalleryVO data);

        void onZoom(GalleryVO data, ZoomManager.IZoom zoomView);
    }
}
