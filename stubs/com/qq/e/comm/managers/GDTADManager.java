// Stand-in for the ad SDK's manager (an ad service, not rebuilt). It keeps the app id it was
// initialised with; the stand-in ads load only for that id, and post their callbacks to the
// main looper through it.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

public class GDTADManager {
    public static final int ERROR_APP_ID = 4001;

    private static final GDTADManager instance = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }

    /** Posts the load of an ad: loaded when its app id is the SDK's, else failed with an AdError. */
    public static void load(String adAppId, Runnable loaded, Consumer<AdError> failed) {
        post(() -> {
            if (adAppId != null && adAppId.equals(instance.appId)) {
                loaded.run();
            } else {
                failed.accept(new AdError(ERROR_APP_ID, "app id " + adAppId + " is not the one the SDK was initialised with"));
            }
        }, 0);
    }

    public static void post(Runnable callback, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, delayMillis);
    }
}
