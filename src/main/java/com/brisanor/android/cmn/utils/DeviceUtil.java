package com.brisanor.android.cmn.utils;

import android.os.Build;

/**
 * Device facts sent with every request.
 */
public class DeviceUtil {

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
