// Stand-in for the ad SDK's download manager (an ad service, not rebuilt): the notices the
// download dialogs send it, which it only logs.
package com.qq.e.comm.plugin.download;

import android.util.Log;

public class AppDownloadManager {
    public static void notifyDialogShown(Object target) {
        Log.d("AppDownloadManager", "dialog shown for " + target);
    }

    public static void notifyDialogClosed(Object target) {
        Log.d("AppDownloadManager", "dialog closed for " + target);
    }
}
