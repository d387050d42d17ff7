/*
 * Data-binding adapters that map custom layout attributes onto BaseActionButton, ViewPager and
 * ImageView setters; the binding library calls each static method with the bound value.
 */
package com.brisanor.android.ve.utils;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.BindingAdapter;
import android.graphics.PorterDuff;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.brisanor.android.cmn.ui.BaseActionButton;
import com.brisanor.android.ve.adapters.InfoScreenPagerAdapter;

import java.util.List;

public class BindingAdaptersUtil {

    @BindingAdapter("bind:style")
    public static void setStyle(BaseActionButton ab, BaseActionButton.Style style) {
        ab.setStyle(style);
    }

    /**
     * Accepts either a resource id or a String: an Integer is passed on as an int, a String goes
     * through String.valueOf, and null or any other type leaves the button text unchanged.
     */
    @BindingAdapter("bind:text")
    public static void setText(BaseActionButton ab, Object obj) {

        if (obj == null) {
            return;
        }

        if (obj instanceof Integer) {
            ab.setText((int)obj);
        }
        else if (obj instanceof String) {
            ab.setText(String.valueOf(obj));
        }
    }

    @BindingAdapter("bind:icon")
    public static void setIcon(BaseActionButton ab, int icon) {
        ab.setIcon(icon);
    }

    /**
     * The pager adapter needs the activity's support FragmentManager, so it is installed only when
     * the view's context is an AppCompatActivity; otherwise the pager keeps whatever adapter it
     * had.
     */
    @BindingAdapter("bind:items")
    public static void setItems(ViewPager viewPager, List<? extends BaseObservable> list) {
        Context context = viewPager.getContext();

        AppCompatActivity activity = null;
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity)context;
        }

        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            viewPager.setAdapter(new InfoScreenPagerAdapter(manager, list));
        }
    }

    /**
     * colorRes is a color resource id and is resolved to a color first; SRC_IN then paints the
     * image's visible pixels in that color while keeping their alpha.
     */
    @BindingAdapter("bind:tint")
    public static void setTint(ImageView view, int colorRes) {
        int color = ContextCompat.getColor(view.getContext(), colorRes);
        view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
