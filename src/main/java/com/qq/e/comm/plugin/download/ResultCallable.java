/*
 * Wraps loadResultObject in a Callable so that an executor can compute the JSON result for one
 * download's params, ad info and ad context, and callers can read it through a Future.
 */
package com.qq.e.comm.plugin.download;

import com.qq.e.comm.plugin.download.confirm.AppDownloadManager.AdContext;
import com.qq.e.comm.plugin.download.confirm.AppDownloadManager.AdInfo;
import com.qq.e.comm.plugin.download.confirm.AppDownloadManager.DownloadParams;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class ResultCallable implements Callable {

    final DownloadParams params;
    final AdInfo adInfo;
    final AdContext adContext;

    ResultCallable(DownloadParams params, AdInfo adInfo, AdContext adContext) {
        this.params = params;
        this.adInfo = adInfo;
        this.adContext = adContext;
    }

    public JSONObject loadResult() throws Exception {
        return DownloadDialogHelper.loadResultObject(params, adInfo, adContext);
    }

    @Override
    public Object call() throws Exception {
        // Because the Callable is raw, the JSONObject comes back typed as Object and callers must
        // cast it.
        return loadResult();
    }
}
