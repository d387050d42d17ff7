package com.brisanor.android.cmn.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

public class NotificationIconSupport {
	/**
	 * Method to guarantee the support of the notification icon
	 *
	 * This method will:
	 * - return the right notification icon resource id, depending on the sdk
	 */
	public static int getNotificationIcon(Context context) {
		// On API 21 and above the silhouette drawable is used, otherwise notification_icon.
		// getIdentifier returns 0 when the drawable is absent from this package, and that 0 is
		// returned unchanged.
		return Build.VERSION.SDK_INT >= 21 ? context.getResources().getIdentifier("silhouette_notification_icon", "drawable", context.getPackageName())
		                                      : context.getResources().getIdentifier("notification_icon", "drawable", context.getPackageName());
	}
	/**
	 * Method to get the highlight color from the accent_color resource, white if it is missing
	 */
	public static int getHighlightColor(Context context) {
		int colorId = context.getResources().getIdentifier("accent_color", "color", context.getPackageName());
		// getIdentifier returns 0 for an unknown name, so any positive id means accent_color
		// exists in this package.
		return colorId > 0 ? context.getResources().getColor(colorId) : Color.WHITE;
	}
}
