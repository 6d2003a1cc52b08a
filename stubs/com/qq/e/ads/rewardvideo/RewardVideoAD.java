// Stand-in for the ad SDK's reward video (an ad service, not rebuilt): a load succeeds when its
// app id is the SDK's, else fails with onError; a loaded video expires VALID_MILLIS later on the
// elapsedRealtime clock. Showing plays it through as a viewer who watches to the end and closes.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;

public class RewardVideoAD {
    public static final long VALID_MILLIS = 30 * 60 * 1000;

    private final String appId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.load(appId, () -> {
            shown = false;
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
            listener.onADLoad();
            listener.onVideoCached();
        }, listener::onError);
    }

    public void showAD() {
        shown = true;
        GDTADManager.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        }, 0);
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
