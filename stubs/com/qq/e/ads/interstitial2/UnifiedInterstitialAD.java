// Stand-in for the ad SDK's interstitial (an ad service, not rebuilt): a load is received when
// its app id is the SDK's, else fails with onNoAD; a received ad shown as a popup is opened,
// exposed and closed, as by a viewer who closes it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTADManager;

public class UnifiedInterstitialAD {
    private final String appId;
    private final UnifiedInterstitialADListener listener;
    private boolean received;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.load(appId, () -> {
            received = true;
            listener.onADReceive();
        }, listener::onNoAD);
    }

    public void showAsPopupWindow() {
        if (!received) {
            return;
        }
        received = false;
        GDTADManager.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        }, 0);
    }

    public void close() {
        received = false;
    }

    public void destroy() {
        received = false;
    }
}
