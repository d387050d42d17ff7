/*
 * Lifts one IZoom view out of its layout into this full-screen frame and later puts it back.
 * zoomIn records the view's parent, index and layout params in a Zoomer stored on the view itself,
 * moves the view here, shows this layout and scales it up from half size. zoomOut scales it down
 * and only then calls restore, which reads that Zoomer back. mZoomView allows one zoomed view at a
 * time, and mZoomInProgress blocks zoomIn and zoomOut while an animation runs; clear skips the
 * animation and restores at once.
 */
package com.brisanor.android.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * Shows one view full screen over the reader. zoomIn moves the view from its parent into this
 * layout; zoomOut puts it back where it was. The view must be a View that implements IZoom.
 */
public class ZoomManager extends FrameLayout {

    /**
     * A view that can be zoomed. getZoomer is non-null while the view is zoomed in.
     */
    public interface IZoom {
        Zoomer getZoomer();

        void setZoomer(Zoomer zoomer);
    }

    /**
     * Where a zoomed view came from: its parent, its index there and its layout params.
     */
    public static class Zoomer {
        /**
         * Set once in the constructor; restore reads these fields to put the view back in the same
         * slot with the same params.
         */
        private final ViewGroup mParent;
        private final int mIndex;
        private final ViewGroup.LayoutParams mLayoutParams;

        Zoomer(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mIndex = index;
            mLayoutParams = layoutParams;
        }
    }

    /**
     * Length in milliseconds of both the zoom-in and the zoom-out scale animation.
     */
    private static final long ANIMATION_DURATION = 250;

    private IZoom mZoomView;
    private boolean mZoomInProgress;

    public ZoomManager(Context context) {
        super(context);
    }

    public ZoomManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isZoomed() {
        return mZoomView != null;
    }

    public IZoom getZoomView() {
        return mZoomView;
    }

    public boolean isZoomInProgress() {
        return mZoomInProgress;
    }

    public void zoomIn(IZoom zoomView) {
        // A second zoomIn while one view is zoomed, or during an animation, is ignored rather than
        // replacing the view.
        if (mZoomView != null || mZoomInProgress) {
            return;
        }
        View view = (View) zoomView;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // The index is taken before removeView, while the view is still in its parent.
            zoomView.setZoomer(new Zoomer(parent, parent.indexOfChild(view), view.getLayoutParams()));
            parent.removeView(view);
        } else {
            // A view with no parent gets a null parent and index -1, so restore removes it from
            // here and does not re-add it anywhere.
            zoomView.setZoomer(new Zoomer(null, -1, view.getLayoutParams()));
        }
        // The layout params kept in the Zoomer are replaced here with MATCH_PARENT ones, so the
        // view fills this layout while zoomed.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mZoomView = zoomView;
        setVisibility(View.VISIBLE);
        setClickable(true);

        // The whole layout scales from 0.5 to 1 around its centre; nothing runs at the end apart
        // from clearing the progress flag.
        animateZoom(0.5f, 1f, null);
    }

    public void zoomOut(final IZoom zoomView) {
        // Only the view that is zoomed right now can be zoomed out, and not while an animation is
        // running.
        if (zoomView == null || zoomView != mZoomView || mZoomInProgress) {
            return;
        }
        // restore runs in onAnimationEnd, so the view stays in this layout until the shrink
        // animation finishes.
        animateZoom(1f, 0.5f, new Runnable() {
            @Override
            public void run() {
                restore(zoomView);
            }
        });
    }

    /**
     * Puts a zoomed view back at once.
     */
    public void clear() {
        // Stopping the animation and clearing the flag first lets the view be restored even if a
        // zoom animation was still running.
        clearAnimation();
        mZoomInProgress = false;
        if (mZoomView != null) {
            restore(mZoomView);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    private void restore(IZoom zoomView) {
        View view = (View) zoomView;
        Zoomer zoomer = zoomView.getZoomer();
        removeView(view);
        if (zoomer != null && zoomer.mParent != null) {
            // The index is capped at the parent's current child count: if it was 3 but the parent
            // now has 2 children, the view goes back at index 2, the end.
            zoomer.mParent.addView(view, Math.min(zoomer.mIndex, zoomer.mParent.getChildCount()), zoomer.mLayoutParams);
        }
        zoomView.setZoomer(null);
        mZoomView = null;
        setClickable(false);
        setVisibility(View.GONE);
    }

    private void animateZoom(float from, float to, final Runnable onEnd) {
        // The flag is set before the animation starts and cleared in onAnimationEnd, which is what
        // keeps zoomIn and zoomOut from overlapping.
        mZoomInProgress = true;
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mZoomInProgress = false;
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        startAnimation(animation);
    }
}
