/*
 * Loads one native template ad, shows it in a bottom-centred overlay on the activity's content
 * view, and reloads it after failures or hides. The constructor reads the screen size and builds
 * the layout params, then InitBannerAD creates the NativeExpressAD and asks for one ad. onADLoaded
 * binds the first ad into frameBanner and renders it. onRenderSuccess marks it ready and hides it
 * unless ShowBannerAd was the last call. Load or render failures and HideBannerAd all go through
 * ReLoad, which waits 5 seconds, clears the frame and requests again, with isReLoad keeping at
 * most one delayed reload pending.
 */
package com.ixberia.gdtad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDT_ExpressFeed {

    private Activity m_Activity = null;
    private String m_AppId = null;
    private String m_CodeId = null;
    /**
     * Set to true only in onRenderSuccess with a non-null view, and cleared by ReLoad's delayed
     * runnable. ShowBannerAd and HideBannerAd do nothing while it is false, and InitBannerAD
     * returns early while it is true.
     */
    public boolean isBannerLoadReady = false;
    /**
     * Starts as true, so the first rendered ad stays GONE until ShowBannerAd runs after it became
     * ready.
     */
    private boolean isHidedBannerAD = true;
    /**
     * Guard so that repeated failures or hides schedule only one delayed reload, and it is cleared
     * when that reload runs.
     */
    boolean isReLoad = false;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView m_nativeExpressADView ;//原生模板
    int ScreenH = 0;
    int ScreenW = 0;

    private FrameLayout frameBanner;
    private FrameLayout.LayoutParams bannerLayout2;
    private FrameLayout.LayoutParams bannerLayout;

    float fbw =  640;
    float fbh =  320;
    /**
     * Ad width in dp, either 250 or 300. It is passed unchanged to ADSize and converted by dip2px
     * for the holder width.
     */
    float adw =  250;
    /**
     * Makes sure frameBanner is added to the activity's content view only once, and later ads
     * reuse that frame.
     */
    boolean isframeBannerAdd = false;

    public GDT_ExpressFeed(String AppId, String CodeId, Activity activity) {
        m_AppId = AppId;
        m_CodeId = CodeId;
        m_Activity = activity;
        // Pixel size at construction time; InitBannerView takes max and min, so the aspect ratio
        // does not depend on orientation.
        DisplayMetrics dm = m_Activity.getResources().getDisplayMetrics();
        ScreenH = dm.heightPixels;
        ScreenW = dm.widthPixels;
        InitBannerView();
    }

    private void InitBannerView() {

        // Example: 1080x2340 gives r = 2340 / 1080 ≈ 2.17 > 1.8, so adw becomes 300, while
        // 1080x1920 gives ≈ 1.78 and keeps 250.
        int h = Math.max(ScreenW, ScreenH);
        int w = Math.min(ScreenW, ScreenH);
        float r = h / (float) w;
        // wider ad on elongated screens
        if(r > 1.8f){
            adw = 300;
        }

        // Example: at density 3.0, 300 dp becomes 900 px, which is the fixed width of the bottom
        // holder.
        float pw = dip2px(m_Activity, adw);

        frameBanner = new FrameLayout(m_Activity);
        // These params serve both for the ad inside frameBanner and for frameBanner itself in the
        // content view. They centre it horizontally at the bottom, with width pw and a height that
        // wraps its content.
        bannerLayout2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerLayout2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        bannerLayout2.width = (int)pw;
        bannerLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerLayout.gravity = Gravity.CENTER_HORIZONTAL;
        InitBannerAD();
    }

    private void InitBannerAD() {
        // Called before every ad request, both the first one and each reload.
        GDT_AD.getInstance().getPermissions();
        try {
            // A ready ad is never re-requested; ReLoad clears the flag before calling back in, so
            // its request goes through.
            if (isBannerLoadReady) {
                return;
            }

            // After the first call the same NativeExpressAD object, with its listener and video
            // options, is reused, and only a new request for one ad is issued.
            if (nativeExpressAD != null) {
                nativeExpressAD.loadAD(1);
                return;
            }
            GDT_AD.ShowLog("原生信息流广告:"+m_CodeId);
            nativeExpressAD = new NativeExpressAD(m_Activity, new ADSize((int)adw, FrameLayout.LayoutParams.WRAP_CONTENT), m_AppId, m_CodeId, new NativeExpressAD.NativeExpressADListener() {

                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    // 释放前一个NativeExpressADView的资源
                    GDT_AD.ShowLog("原生模板: "+adList.size());
                    // The previous view is destroyed before the new one replaces it in the frame
                    // and in m_nativeExpressADView.
                    if (m_nativeExpressADView != null) {
                        m_nativeExpressADView.destroy();
                    }
                    // Only the first ad is used, matching the loadAD(1) request for a single ad.
                    NativeExpressADView ad = adList.get(0);
                    bindAdListener(ad);
                    // The outcome arrives in onRenderSuccess, which marks the ad ready, or in
                    // onRenderFail, which schedules a reload.
                    ad.render();

                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    GDT_AD.ShowLog("原生模板: 渲染失败");
                    ReLoad();
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                    GDT_AD.ShowLog("原生模板: 渲染成功");
                    if(adView !=null){
                        GDT_AD.ShowLog("原生模板 onRenderSuccess! ");
                        // Readiness means rendered, not merely loaded, so ShowBannerAd has no
                        // effect between onADLoaded and this point.
                        isBannerLoadReady = true;
                        m_nativeExpressADView = adView;
                        // A freshly rendered ad stays hidden unless ShowBannerAd was the last call.
                        if(isHidedBannerAD){
                            adView.setVisibility(View.GONE);
                        }

                    }
                    else{
                        ReLoad();
                    }
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {

                }

                @Override
                public void onADExposure(NativeExpressADView adView) {

                }

                @Override
                public void onADClosed(NativeExpressADView adView) {

                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onNoAD(AdError adError) {

                    // The error code and message are logged, and the same 5-second reload used for
                    // render failures follows.
                    GDT_AD.ShowLog("原生模板广告:" + String.format("error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                    ReLoad();
                }
            });

            // The video settings are applied once, when the ad object is first created, and reused
            // by every later loadAD call.
            VideoOption videoOption = new VideoOption.Builder().setAutoPlayPolicy(0) // auto play policy
                    .setAutoPlayMuted(true) // Whether mute the video when autoplay
                    .build();
            nativeExpressAD.setVideoOption(videoOption);
            nativeExpressAD.setVideoPlayPolicy(1);
            nativeExpressAD.loadAD(1);

        } catch (Exception ex) {
            // An exception is only logged and no reload is scheduled, so no further request
            // happens until something else calls ReLoad.
            GDT_AD.ShowLog( ex.getMessage() );
        }
    }


    private void bindAdListener( NativeExpressADView ad) {

        // pattern type 2: video ad
        if (ad.getBoundData().getAdPatternType() == 2) {
            ad.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView adView) {

                }

                @Override
                public void onVideoLoading(NativeExpressADView adView) {

                }

                @Override
                public void onVideoCached(NativeExpressADView adView) {

                }

                @Override
                public void onVideoReady(NativeExpressADView adView, long l) {

                }

                @Override
                public void onVideoStart(NativeExpressADView adView) {

                }

                @Override
                public void onVideoPause(NativeExpressADView adView) {

                }

                @Override
                public void onVideoComplete(NativeExpressADView adView) {

                }

                @Override
                public void onVideoError(NativeExpressADView adView, AdError adError) {

                }

                @Override
                public void onVideoPageOpen(NativeExpressADView adView) {

                }

                @Override
                public void onVideoPageClose(NativeExpressADView adView) {

                }

            });
        }
        // This is set before rendering, so the view is non-null even while isBannerLoadReady is
        // still false.
        m_nativeExpressADView = ad;

        // The frame holds only the current ad; any previous child is removed before the new one is
        // added.
        frameBanner.removeAllViews();
        ad.setLayoutParams(bannerLayout);
        bannerLayout.gravity =  Gravity.CENTER_HORIZONTAL;
        frameBanner.addView(ad, bannerLayout2);

        // The holder frame is attached on the first bound ad only; later ads are swapped inside
        // it.
        if(!isframeBannerAdd){
            m_Activity.addContentView(frameBanner,bannerLayout2);
            isframeBannerAdd = true;
        }

    }


    /**
     * The delay is 5000 ms. new Handler() binds to the calling thread's Looper, so the delayed
     * reload runs on that thread.
     */
    private void ReLoad()
    {
        if(!isReLoad){
            isReLoad = true;
            Handler handler = new Handler();
            Runnable r=new Runnable() {
                public void run() {
                    // Clearing the frame and the ready flag removes the shown ad and lets
                    // InitBannerAD issue a new request instead of returning early.
                    frameBanner.removeAllViews();
                    isBannerLoadReady = false;
                    InitBannerAD();
                    isReLoad = false;
                }
            };
            handler.postDelayed(r, 5000);
        }
    }

    /**
     * When the ad is not ready yet, this does nothing and isHidedBannerAD stays true, so an ad
     * rendered later remains hidden.
     */
    public void ShowBannerAd()
    {
        if(isBannerLoadReady){
            GDT_AD.ShowLog("显示原生信息流广告");
            if(m_nativeExpressADView != null){
                m_nativeExpressADView.setVisibility(View.VISIBLE);
            }
            else{
                GDT_AD.ShowLog("显示原生信息流广告 isNull 5秒后重新请求");
                ReLoad();
            }
            isHidedBannerAD = false;
        }
    }

    /**
     * Hiding also schedules a reload, so the next show gets a fresh ad. For the 5 seconds before
     * that runs, the old ad is still reported ready.
     */
    public void HideBannerAd()
    {
        if(isBannerLoadReady){
            if(m_nativeExpressADView != null){
                m_nativeExpressADView.setVisibility(View.GONE);
                ReLoad();
            }
            isHidedBannerAD = true;
            GDT_AD.ShowLog("原生信息流广告");
        }
    }


    public boolean isBannerReady()
    {
        return isBannerLoadReady;
    }

    /**
     * Rounds to the nearest pixel; for example, 250 dp at density 2.75 gives 687.5 + 0.5 = 688 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
