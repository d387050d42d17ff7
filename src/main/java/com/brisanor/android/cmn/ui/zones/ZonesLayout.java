/*
 * Places the tap zones of one page over the page image. The constructor builds one ZoneView
 * subclass per ZoneVO the ZonesStore holds for the page index, chosen by the zone's class.
 * onMeasure gives each child the size of its frame scaled by this layout's width over the page
 * frame's width, and onLayout puts it at the frame's scaled origin. Both passes use the same
 * scale, so a child's laid-out box matches its measured size.
 */
package com.brisanor.android.cmn.ui.zones;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brisanor.android.cmn.models.interactivity.AttachedDocumentVO;
import com.brisanor.android.cmn.models.interactivity.GalleryVO;
import com.brisanor.android.cmn.models.interactivity.HyperLinkVO;
import com.brisanor.android.cmn.models.interactivity.ImageSequenceVO;
import com.brisanor.android.cmn.models.interactivity.PageLinkVO;
import com.brisanor.android.cmn.models.interactivity.ScrollViewVO;
import com.brisanor.android.cmn.models.interactivity.SoundVO;
import com.brisanor.android.cmn.models.interactivity.VideoVO;
import com.brisanor.android.cmn.models.interactivity.ZoneVO;
import com.brisanor.android.cmn.models.publication.FrameVO;
import com.brisanor.android.cmn.stores.ZonesStore;

/**
 * Holds the zone views of one page (from ZonesStore) and lays each out at its frame, scaled from
 * the page's frame to this layout's size. It goes over the page image, at the image's size.
 */
public class ZonesLayout extends ViewGroup {
    private final FrameVO pageFrame;

    public ZonesLayout(Context context, int pageIndex, FrameVO pageFrame) {
        super(context);
        this.pageFrame = pageFrame;
        // Children follow the store's order for the page; a page with no zones leaves the layout
        // empty.
        for (ZoneVO zone : ZonesStore.getInstance().getZones(pageIndex)) {
            addView(createZoneView(context, zone));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes whatever size its parent's measure specs give it, with 0 as the default
        // when a spec is UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // A single scale from the width is also applied to heights, so zones keep the page's
        // aspect ratio rather than being stretched to this layout's height.
        float scale = getScale(getMeasuredWidth());
        for (int i = 0; i < getChildCount(); i++) {
            FrameVO frame = ((ZoneView) getChildAt(i)).getFrame();
            // A frame 200 wide and 100 high on a page 1000 wide, measured at 500 pixels, gives a
            // scale of 0.5 and a child of exactly 100 by 50.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.round(frame.width * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(frame.height * scale), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float scale = getScale(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            FrameVO frame = ((ZoneView) child).getFrame();
            // With that scale of 0.5 a frame at x 300, y 80 is laid out with its top-left corner
            // at 150, 40 inside this layout.
            int left = Math.round(frame.x * scale);
            int top = Math.round(frame.y * scale);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * 1 when the page has no frame size.
     */
    private float getScale(int width) {
        // Example: a layout 540 pixels wide over a page frame 1080 wide gives 0.5; a null frame or
        // a zero width gives 1, which also avoids dividing by zero.
        return pageFrame == null || pageFrame.width == 0 ? 1f : (float) width / pageFrame.width;
    }

    private static View createZoneView(Context context, ZoneVO zone) {
        if (zone instanceof HyperLinkVO) {
            return new HyperlinkZoneView(context, (HyperLinkVO) zone);
        } else if (zone instanceof PageLinkVO) {
            return new PageLinkZoneView(context, (PageLinkVO) zone);
        } else if (zone instanceof VideoVO) {
            return new VideoZoneView(context, (VideoVO) zone);
        } else if (zone instanceof GalleryVO) {
            return new GalleryZoneView(context, (GalleryVO) zone);
        } else if (zone instanceof ImageSequenceVO) {
            return new ImageSequenceZoneView(context, (ImageSequenceVO) zone);
        } else if (zone instanceof SoundVO) {
            return new SoundZoneView(context, (SoundVO) zone);
        } else if (zone instanceof AttachedDocumentVO) {
            return new AttachedDocumentZoneView(context, (AttachedDocumentVO) zone);
        }
        // Any zone that matches none of the types above gets a ScrollZoneView.
        return new ScrollZoneView(context, (ScrollViewVO) zone);
    }
}
