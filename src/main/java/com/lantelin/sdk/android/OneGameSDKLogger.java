/*
 * Writes debug and info messages to the Android log under the tag OneGameSDK.
 */
package com.lantelin.sdk.android;

import android.util.Log;

public class OneGameSDKLogger {
	public static final String TAG = "OneGameSDK";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void i(String message) {
		Log.i(TAG, message);
	}
}
