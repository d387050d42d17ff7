package com.brisanor.android.cmn.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.brisanor.android.cmn.R;

public class NetworkUtil {

	/**
	 * Shows a generic alert for a connection error that carries no message of its own.
	 */
	public static void showUnknownConnectionAlert(Context context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.Global_Alert_Error_Title)
				.setMessage(R.string.Global_Alert_UnknownConnectionError_Message)
				.setPositiveButton(R.string.Global_Alert_OKButton_Title, null)
				.show();
	}
}
