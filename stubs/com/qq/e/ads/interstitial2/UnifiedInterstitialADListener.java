// Stand-in for the ad SDK's interstitial listener (an ad service, not rebuilt): the callbacks
// the plug-in implements.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onVideoCached();
}
