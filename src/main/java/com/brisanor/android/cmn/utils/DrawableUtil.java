package com.brisanor.android.cmn.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableUtil {

	/**
	 * The normal icon colour, set at startup from the action bar text colour.
	 */
	public static int normalColor;

	/**
	 * Tints the drawable in place. A null drawable (a menu item without icon) is left alone.
	 */
	public static void tintDrawable(Drawable drawable, int color) {
		if (drawable != null) {
			drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
	}
}
