/*
 * Keeps one unified interstitial ad loaded, shows it as a popup on request, and reloads it after a
 * failure or a close. initAd destroys any previous ad object, creates a new one with a listener
 * and loads it. onADReceive sets isAdReady, while onNoAD and onADClosed call reLoad, which
 * destroys the current ad, clears readiness and calls initAd again after 10 seconds. isReLoad lets
 * only one delayed reload be pending, and a close is also reported through GDT_AD.CallUnity with
 * "InterstitialClose".
 */
package com.ixberia.gdtad;

import android.app.Activity;
import android.os.Handler;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GDT_Interstitial {

    private Activity m_Activity = null;
    private UnifiedInterstitialAD iad = null;
    private String m_AppId = null;
    private String m_CodeId = null;
    /**
     * True only between onADReceive and the next show, failure or reload.
     */
    public boolean isAdReady = false;
    boolean isReLoad = false;

    public GDT_Interstitial(String AppId, String CodeId, Activity activity) {
        m_AppId = AppId;
        m_CodeId = CodeId;
        m_Activity = activity;
        initAd();
    }
    private void initAd() {
        GDT_AD.getInstance().getPermissions();
        // Any existing ad is closed and destroyed before a new one is created, so only one ad
        // object is live.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }

        if (iad == null ) {
            GDT_AD.ShowLog("加载插页广告:"+ m_CodeId );
            iad = new UnifiedInterstitialAD(m_Activity, m_AppId , m_CodeId, new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    isAdReady = true;
                    GDT_AD.ShowLog("插页加载成功!");
                }

                @Override
                public void onNoAD(AdError error) {
                    isAdReady = false;
                    GDT_AD.ShowLog("插页加载失败!code:" + error.getErrorCode() + " Msg:" + error.getErrorMsg() );
                    reLoad();
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() { }



                @Override
                public void onADClicked() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    // The close is reported first and then a replacement is scheduled, so a new ad
                    // is ready about 10 seconds later.
                    GDT_AD.CallUnity("InterstitialClose", "");
                    reLoad();
                }

                @Override
                public void onVideoCached() {

                }

            });
            iad.loadAD();
        }
    }

    /**
     * The current ad is dropped at once, so isAdReady() returns false until the delayed initAd has
     * received a new ad.
     */
    private void reLoad(){
        if(!isReLoad){
            isReLoad = true;
            if (iad != null) {
                iad.destroy();
            }
            iad = null;
            isAdReady = false;
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    isReLoad = false;
                    initAd();
                }
            };
            // 10 * 1000 = 10000 ms delay, posted on the calling thread's Looper.
            handler.postDelayed(r, 10*1000);
        }
    }
    /**
     * Does nothing unless an ad was received; it never triggers a load on its own.
     */
    public void ShowInterstitialAD() {
        if ( iad != null && isAdReady  ) {
            iad.showAsPopupWindow();
            // Ready is cleared at show time, so isAdReady reports false until onADClosed reloads;
            // the shown ad is kept so that the reload destroys it.
            isAdReady = false;
        }
    }

    /**
     * Both conditions must hold, so this is false during the 10-second reload gap when iad is
     * null.
     */
    public boolean isAdReady() {
        return iad != null && isAdReady ;
    }
}
