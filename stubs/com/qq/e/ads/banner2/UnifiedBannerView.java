// Stand-in for the ad SDK's banner (an ad service, not rebuilt): a plain view whose load is
// received when its app id is the SDK's, else fails with onNoAD.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;

public class UnifiedBannerView extends FrameLayout {
    private final String appId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.load(appId, listener::onADReceive, listener::onNoAD);
    }

    /**
     * Empty here, while the SDK's own banner releases its ad on destroy.
     */
    public void destroy() {
    }
}
