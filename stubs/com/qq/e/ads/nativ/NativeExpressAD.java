// Stand-in for the ad SDK's native express ad (an ad service, not rebuilt): a load hands the
// asked number of plain ad views to onADLoaded when its app id is the SDK's, else fails with
// onNoAD. An ad given a VideoOption serves video views, others image views.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String appId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.appId = appId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        GDTADManager.load(appId, () -> {
            int pattern = videoOption != null ? NativeExpressADView.PATTERN_VIDEO : NativeExpressADView.PATTERN_IMAGE;
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                views.add(new NativeExpressADView(context, listener, pattern));
            }
            listener.onADLoaded(views);
        }, listener::onNoAD);
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> adList);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADOpenOverlay(NativeExpressADView adView);

        void onADCloseOverlay(NativeExpressADView adView);
    }
}
