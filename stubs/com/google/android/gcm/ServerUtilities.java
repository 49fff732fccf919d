/*
 * Stand-in for the push-message registration helper, which can't be had here: it only logs, with
 * no network.
 */
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class ServerUtilities {
	private static final String TAG = "ServerUtilities";

	public static void register(Context context) {
		Log.i(TAG, "register " + context.getPackageName());
	}

	public static void onDestroy(Context context) {
		Log.i(TAG, "unregister " + context.getPackageName());
	}
}
