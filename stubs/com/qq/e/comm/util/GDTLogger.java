// Stand-in for the ad SDK's logger (an ad service, not rebuilt): writes to the Android log.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    private static final String TAG = "GDTLogger";

    public static void report(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
