// Stand-in for the ad SDK's splash (an ad service, not rebuilt): when its app id is the SDK's,
// it puts a plain view into the container, presents it and dismisses it SHOW_MILLIS later, as
// for a viewer who waits it out; else it fails with onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;

public class SplashAD {
    public static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final String appId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        GDTADManager.load(appId, () -> {
            container.addView(new View(activity));
            listener.onADPresent();
            listener.onADExposure();
            GDTADManager.post(listener::onADDismissed, SHOW_MILLIS);
        }, listener::onNoAD);
    }
}
