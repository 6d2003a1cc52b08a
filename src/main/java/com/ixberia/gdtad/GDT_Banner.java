/*
 * Wraps one unified banner view for a single ad id. The constructor makes a full-width frame
 * anchored to the bottom of the activity, then creates and loads the banner inside it, keeping it
 * hidden until ShowBannerAd is called. The listener sets isBannerLoadReady when an ad arrives. On
 * failure it schedules a single reload ten seconds later, which destroys the view and builds a new
 * one. isHidedBannerAD keeps the last accepted show or hide request, so a newly loaded or exposed
 * banner stays hidden when the game asked for that.
 */
package com.ixberia.gdtad;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GDT_Banner {

    private static String TAG = "===============广点通_AD_Banner===============";
    private Activity m_Activity = null;
    private String m_AppId = null;
    private String m_CodeId = null;
    private FrameLayout frameBanner;
    private FrameLayout.LayoutParams bannerLayout;
    private UnifiedBannerView bannerAD = null;
    public boolean isBannerLoadReady = false;
    /**
     * Starts true so the banner stays invisible until the first ShowBannerAd. It survives reloads,
     * so a replacement banner takes on the last requested visibility.
     */
    private boolean isHidedBannerAD = true;

    public GDT_Banner(String _appId,String _codeId,Activity _activity)
    {
        m_AppId=_appId;
        m_CodeId=_codeId;
        m_Activity=_activity;
        InitBannerView();
    }
    private void InitBannerView() {

        frameBanner = new FrameLayout(m_Activity);
        Point point_screen = new Point();
        m_Activity.getWindowManager().getDefaultDisplay().getSize(point_screen);
        // Example: a 1080-pixel-wide screen gives a height of 1080 / 6.4 = 168.75, rounded to 169.
        FrameLayout.LayoutParams lp_ad = new FrameLayout.LayoutParams(point_screen.x, Math.round(point_screen.x / 6.4f)); // 设置宽高
        lp_ad.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerLayout = lp_ad;
        InitBannerAD();
    }

    private void InitBannerAD() {
        GDT_AD.getInstance().getPermissions();
        try {
            // These early returns mean only the reload path, which clears both the flag and the
            // view first, can create another banner view.
            if (isBannerLoadReady) {
                return;
            }
            if (bannerAD != null) {
                return;
            }
            GDT_AD.ShowLog("加载Banner广告:"+m_CodeId);
            bannerAD = new UnifiedBannerView(m_Activity, m_AppId, m_CodeId, new UnifiedBannerADListener() {
                @Override
                public void onADReceive() {
                    GDT_AD.ShowLog("Banner加载成功");
                    isBannerLoadReady = true;
                }

                @Override
                public void onADExposure() {
                    GDT_AD.ShowLog("onADExposure");
                    // An exposure that arrives while the last request was a hide sets the view
                    // back to GONE.
                    if (isHidedBannerAD) {
                        bannerAD.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onADClosed() {
                    GDT_AD.ShowLog("Banner onADClosed");
                }

                @Override
                public void onADClicked() {
                    Log.i(TAG, "onADClicked");
                }

                @Override
                public void onADLeftApplication() {
                    Log.i(TAG, "onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay() {
                    Log.i(TAG, "onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay() {
                    Log.i(TAG, "onADCloseOverlay");
                }

                @Override
                public void onNoAD(AdError e) {
                    GDT_AD.ShowLog(String.format("Banner加载失败 code: %d, error msg: %s",
                            e.getErrorCode(), e.getErrorMsg()));
                    isBannerLoadReady = false;
                    // Failure clears readiness and schedules a reload; ReLoad ignores further
                    // requests until that reload has run.
                    ReLoad();
                }
            });
            bannerAD.loadAD();
            frameBanner.removeAllViews();
            frameBanner.addView(bannerAD, bannerLayout);
            // The frame is added to the activity once; a reload only replaces the banner inside it.
            if (frameBanner.getParent() == null) {
                m_Activity.addContentView(frameBanner, bannerLayout);
            }
            if (isHidedBannerAD) {
                bannerAD.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            GDT_AD.ShowLog(e.getMessage());
        }

    }

    /**
     * True while a reload is pending, so repeated failures or show calls queue at most one.
     */
    boolean isReLoad = false;

    private void ReLoad() {
        if (!isReLoad) {
            isReLoad = true;

            // After 10000 ms, on the looper of the thread that called ReLoad, the task tears down
            // the old view and calls InitBannerAD, whose early returns are passed because the flag
            // and the view were both cleared.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    frameBanner.removeAllViews();
                    isBannerLoadReady = false;
                    bannerAD.destroy();
                    bannerAD = null;
                    InitBannerAD();
                    isReLoad = false;
                }
            }, 10000);
        }
    }

    /**
     * Ignored before a banner has loaded, so an early show request is not remembered;
     * isHidedBannerAD changes only for requests made while ready.
     */
    public void ShowBannerAd() {
        if (isBannerLoadReady) {
            GDT_AD.ShowLog("显示Banner广告");
            if (bannerAD != null) {
                bannerAD.setVisibility(View.VISIBLE);
            } else {
                GDT_AD.ShowLog("显示Banner广告-showbannerView isNull 10秒后重新请求");
                ReLoad();
            }
            isHidedBannerAD = false;
        }
    }

    public void HideBannerAd() {
        if (isBannerLoadReady) {
            if (bannerAD != null) {
                bannerAD.setVisibility(View.GONE);
            }
            isHidedBannerAD = true;
            GDT_AD.ShowLog("隐藏Banner广告");
        }
    }

    public boolean isBannerReady() {
        return isBannerLoadReady;
    }
}
