/*
 * Writes info messages to Android's log under the fixed tag "AGP".
 */
package com.norlavex.platform.utils;

import android.util.Log;

public class AGPDebugUtil {
    public static final String TAG = "AGP";

    public static void printInfo(String message) {
        Log.i(TAG, message);
    }
}
