/*
 * Holds the static helpers for the download confirmation flow. Each method passes its arguments,
 * in declared order after a numeric id and the constant 1, to a gdtadv call, and returns that
 * call's result cast to its own return type, or nothing for void methods. The dialog classes in
 * this package call the signal methods with the Exchanger they share with a waiting thread.
 * FlagCallable calls shouldSkipCheck, isFlagSet and getCachedFlag, and ResultCallable calls
 * loadResultObject. The ids run from 92 to 122 with one per method, so each id maps to exactly one
 * helper.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.content.DialogInterface;

import com.qq.e.comm.plugin.download.confirm.AppDownloadManager.AdContext;
import com.qq.e.comm.plugin.download.confirm.AppDownloadManager.AdInfo;
import com.qq.e.comm.plugin.download.confirm.AppDownloadManager.DownloadParams;
import com.qq.e.comm.plugin.model.DownloadResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Exchanger;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

import yaq.gdtadv;

/**
 * Download confirmation helpers. Every body is run by gdtadv, addressed by a method id.
 */
public class DownloadDialogHelper {

    private static final Object lock = new Object();
    private static boolean confirmed = false;
    /**
     * LinkedHashMap keeps these string-keyed pending JSON futures in the order they were put.
     */
    private static Map<String, Future<JSONObject>> pendingTasks = new LinkedHashMap<String, Future<JSONObject>>();

    /**
     * Holds a shared cached thread pool.
     */
    private static class ExecutorHolder {
        /**
         * The pool is created lazily, because the holder class is initialised only the first time
         * executor is touched. A cached pool starts new threads on demand and reuses idle ones.
         */
        private static final ExecutorService executor = Executors.newCachedThreadPool();
    }

    private static int queryStatusCode(Context context, String paramA, String paramB, String paramC, String paramD, boolean paramE) {
        return gdtadv.getIresult(92, 1, context, paramA, paramB, paramC, paramD, paramE);
    }

    /**
     * The cast throws ClassCastException if the call returns another type, while a null result
     * passes the cast unchanged.
     */
    private static DownloadResult buildResult(DownloadParams params, AdContext adContext, JSONObject json, JSONObject extraJson, boolean pkgChanged) {
        return (DownloadResult) gdtadv.getobjresult(93, 1, params, adContext, json, extraJson, pkgChanged);
    }

    /**
     * DialogRunnable calls this to get the ConfirmDialog text for its action code.
     */
    static String getActionText(int code) {
        return (String) gdtadv.getobjresult(94, 1, code);
    }

    private static String extractString(Future<JSONObject> future) {
        return (String) gdtadv.getobjresult(95, 1, future);
    }

    /**
     * ResultCallable.loadResult calls this, so it runs on whichever thread executes that callable.
     */
    static JSONObject loadResultObject(DownloadParams params, AdInfo adInfo, AdContext adContext) {
        return (JSONObject) gdtadv.getobjresult(96, 1, params, adInfo, adContext);
    }

    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) { gdtadv.getVresult(97, 1, context, confirmListener, cancelListener); }

    static void handleDownloadResult(Context context, DownloadParams args, Future<JSONObject> future, String eventType) { gdtadv.getVresult(98, 1, context, args, future, eventType); }

    public static void startDownload(DownloadParams downloadParams) { gdtadv.getVresult(99, 1, downloadParams); }

    private static void finishDownload(DownloadParams downloadParams, Future<JSONObject> future) { gdtadv.getVresult(100, 1, downloadParams, future); }

    /**
     * PositiveClickListener and DialogRunnable's onConfirm both use this as their confirm signal.
     */
    static void signalDialogShown(Exchanger exchanger) { gdtadv.getVresult(101, 1, exchanger); }

    private static boolean shouldProceed(Context context, DownloadParams downloadParams, Future<JSONObject> future, boolean flag) {
        return gdtadv.getZresult(102, 1, context, downloadParams, future, flag);
    }

    /**
     * The generic T accepts any object as the second argument; after erasure it reaches gdtadv as
     * a plain Object.
     */
    static <T> boolean canStartDownload(Context context, T exchanger, DownloadParams params, AdInfo adInfo, AdContext adContext) {
        return gdtadv.getZresult(103, 1, context, exchanger, params, adInfo, adContext);
    }

    /**
     * FlagCallable takes this branch when shouldSkipCheck returns true.
     */
    static boolean isFlagSet(Object obj, Context context, int flag) {
        return gdtadv.getZresult(104, 1, obj, context, flag);
    }

    static <T> boolean canStartDownloadAlt(T exchanger, Context context, DownloadParams params, AdInfo adInfo, AdContext adContext) {
        return gdtadv.getZresult(105, 1, exchanger, context, params, adInfo, adContext);
    }

    private static <T> boolean checkDownloadState(T obj, Context context, DownloadParams downloadParams, AdInfo adInfo, AdContext adContext, int errorCode, Future<JSONObject> future) {
        return gdtadv.getZresult(106, 1, obj, context, downloadParams, adInfo, adContext, errorCode, future);
    }

    private static boolean isValidRequest(JSONObject jsonObject, String str, AdContext adContext) {
        return gdtadv.getZresult(107, 1, jsonObject, str, adContext);
    }

    /**
     * Decides whether FlagCallable calls isFlagSet or getCachedFlag; the boolean passed in comes
     * from AdInfo.skipCheck.
     */
    static boolean shouldSkipCheck(boolean skipCheck, int flag) {
        return gdtadv.getZresult(108, 1, skipCheck, flag);
    }

    /**
     * Returns a boxed Boolean, so unlike isFlagSet it can yield null.
     */
    static Boolean getCachedFlag(Object obj, Context context, int flag) {
        return (Boolean) gdtadv.getobjresult(109, 1, obj, context, flag);
    }

    private static String getCodeText(int actionCode) {
        return (String) gdtadv.getobjresult(110, 1, actionCode);
    }

    private static Future<JSONObject> getPendingTask(DownloadParams downloadParams) {
        // This is an unchecked cast, so at runtime only the Future type is checked; the JSONObject
        // element type is erased.
        return (Future<JSONObject>) gdtadv.getobjresult(111, 1, downloadParams);
    }

    private static JSONObject fetchResultObject(DownloadParams downloadParams, AdInfo adInfo, AdContext adContext) {
        return (JSONObject) gdtadv.getobjresult(112, 1, downloadParams, adInfo, adContext);
    }

    /**
     * Three paths call this: CancelListener, NegativeClickListener and DialogRunnable's onCancel.
     */
    static void signalDialogCancelled(Exchanger exchanger) { gdtadv.getVresult(113, 1, exchanger); }

    static <T> boolean canRetryDownload(T obj, Context context, DownloadParams downloadParams, AdInfo adInfo, AdContext adContext) {
        return gdtadv.getZresult(114, 1, obj, context, downloadParams, adInfo, adContext);
    }

    private static boolean isCheckSkipped(boolean skipCheck, int flag) {
        return gdtadv.getZresult(115, 1, skipCheck, flag);
    }

    private static <T> Boolean loadCachedFlag(T obj, Context context, int flag) {
        return (Boolean) gdtadv.getobjresult(116, 1, obj, context, flag);
    }

    private static Future<JSONObject> submitTask(DownloadParams downloadParams, AdInfo adInfo, AdContext adContext) {
        return (Future<JSONObject>) gdtadv.getobjresult(117, 1, downloadParams, adInfo, adContext);
    }

    /**
     * Among the classes here, only DialogRunnable's onDismiss sends this signal.
     */
    static void signalDialogDismissed(Exchanger exchanger) { gdtadv.getVresult(118, 1, exchanger); }

    private static void exchangeConfirmed(Exchanger<Boolean> exchanger) { gdtadv.getVresult(119, 1, exchanger); }

    private static <T> boolean checkFlag(T obj, Context context, int flag) {
        return gdtadv.getZresult(120, 1, obj, context, flag);
    }

    private static void exchangeCancelled(Exchanger<Boolean> exchanger) { gdtadv.getVresult(121, 1, exchanger); }

    private static void exchangeDismissed(Exchanger<Boolean> exchanger) { gdtadv.getVresult(122, 1, exchanger); }

}
