/*
 * Computes a Boolean flag for one action code, using the ad's skipCheck setting to choose between
 * a direct check and a cached lookup.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;

import com.qq.e.comm.plugin.download.confirm.AppDownloadManager.AdInfo;

import java.util.concurrent.Callable;

final class FlagCallable implements Callable {

    final AdInfo adInfo;
    final int code;
    final Object target;
    final Context context;

    FlagCallable(AdInfo adInfo, int code, Object obj, Context context) {
        this.adInfo = adInfo;
        this.code = code;
        this.target = obj;
        this.context = context;
    }

    public Boolean computeFlag() throws Exception {
        // Mixing boolean and Boolean gives the conditional the type boolean, so a null from
        // getCachedFlag throws NullPointerException when it is unboxed.
        return DownloadDialogHelper.shouldSkipCheck(adInfo.skipCheck, code)
                ? DownloadDialogHelper.isFlagSet(target, context, code)
                : DownloadDialogHelper.getCachedFlag(target, context, code);
    }

    @Override
    public Object call() throws Exception {
        return computeFlag();
    }
}
