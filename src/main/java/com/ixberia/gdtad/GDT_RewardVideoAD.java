/*
 * Keeps a rewarded video loaded, reports whether it can be shown, and shows it on request. initAd
 * creates a RewardVideoAD with a listener and loads it; onVideoCached marks it ready. Reward,
 * completion and close call reLoad(3), and errors call reLoad(5). reLoad posts a delayed loadAD on
 * the existing object, or initAd when it is null, guarded by isReLoad and the loadTime timestamp.
 * ShowAD and isAdReady() also check hasShown and a one-second expiry margin, and the reward and
 * close are reported through GDT_AD.CallUnity.
 */
package com.ixberia.gdtad;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GDT_RewardVideoAD {
    private Activity m_Activity = null;
    private RewardVideoAD rewardVideoAD = null;
    private String m_AppId = null;
    private String m_CodeId = null;
    public boolean isAdReady = false;
    /**
     * Wall-clock milliseconds of the last load or scheduled reload, used by reLoad to treat an
     * older guard as stale.
     */
    private long loadTime = 0;
    /**
     * It is cleared by onADLoad, onVideoCached, onError, ShowAD and the 10-second staleness check,
     * and otherwise blocks a second scheduled reload.
     */
    boolean isReLoad = false;

    public GDT_RewardVideoAD(String AppId, String CodeId, Activity activity) {
        m_AppId = AppId;
        m_CodeId = CodeId;
        m_Activity = activity;//current activity
        initAd();
    }

    private void  initAd() {
      GDT_AD.getInstance().getPermissions();
      GDT_AD.ShowLog("加载激励广告:"+ m_CodeId);
      rewardVideoAD = new RewardVideoAD(m_Activity, m_AppId, m_CodeId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // Clearing the guard on load lets a later reLoad call schedule again.
                isReLoad = false;
                GDT_AD.ShowLog("激励加载成功!");
            }

            @Override
            public void onVideoCached() {
                //视频素材缓存成功，可在此回调后进行广告展示
                isReLoad = false;
                // Readiness waits until the video is cached, not merely loaded.
                isAdReady = true;
                GDT_AD.ShowLog("激励onVideoCached!");
            }

            @Override
            public void onADShow() {
                GDT_AD.ShowLog("激励onADShow!");
            }

            @Override
            public void onADExpose() {
                // 广告曝光
                GDT_AD.ShowLog("激励onADExpose!");
            }

            @Override
            public void onReward() {
                GDT_AD.ShowLog("激励发放奖励");
                GDT_AD.CallUnity("RewardCallBack", "true");
                // Reward, completion and close each call reLoad(3), but within 10 seconds of the
                // first only that one schedules. Example: a reward at t and a close at t+2 s,
                // where the second call sees isReLoad true and loadTime 2 s old, so it does
                // nothing.
                reLoad(3);
            }

            @Override
            public void onADClick() {
                // 广告点击
                GDT_AD.ShowLog("激励onADClick!");
            }

            @Override
            public void onVideoComplete() {
                //视频播放结束后，触发回调
                GDT_AD.ShowLog("激励onVideoComplete!");
                reLoad(3);
            }

            @Override
            public void onADClose() {
                GDT_AD.CallUnity("RewardClose", "true");
                GDT_AD.ShowLog("激励广告关闭");
                reLoad(3);
            }

            @Override
            public void onError(AdError error) {
                //广告加载失败时，触发该回调，返回AdError对象
                isReLoad = false;
                // Clearing both flags here lets reLoad(5) always schedule a retry after an error.
                isAdReady = false;
                GDT_AD.ShowLog("激励加载失败!code:" + error.getErrorCode() + " Msg:" + error.getErrorMsg() );
                reLoad(5);
            }

        });
      // The timestamp is taken before loadAD, so the 10-second staleness window starts at the
      // request.
      loadTime = System.currentTimeMillis();
      try{
          // Exceptions from loadAD are swallowed, and no retry follows until a callback or
          // isAdReady() calls reLoad.
          rewardVideoAD.loadAD();//拉取该广告类型的广告数据
      }
      catch (Exception ex){

      }

    }

    private void reLoad(int second){
        try
        {
            // A guard taken more than 10 seconds ago, by a load or a scheduled reload, is stale: the
            // guard and ready flag are reset and a new reload can be scheduled.
            if ((System.currentTimeMillis() - loadTime)  > 10 * 1000 ) {
                isReLoad = false;
                isAdReady = false;
            }
            if (!isReLoad) {
                isReLoad = true;
                loadTime = System.currentTimeMillis();

                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        // If a video was cached during the delay, the posted reload does nothing.
                        // isReLoad stays true until a callback or the staleness check clears it.
                        if (!isAdReady) {
                            // The existing object is reused with a new loadAD, and initAd runs
                            // only when a failed show nulled it.
                            if (rewardVideoAD != null) {
                                GDT_AD.ShowLog("重新加载激励中...:" + m_CodeId);
                                loadTime = System.currentTimeMillis();
                                isAdReady = false;
                                try{
                                    rewardVideoAD.loadAD();
                                }
                                catch (Exception ex){

                                }
                            } else {
                                GDT_AD.ShowLog("重新加载激励中2...:" + m_CodeId);
                                isAdReady = false;
                                initAd();
                            }
                        }
                    }
                };
                // The delay is given in seconds, so 3 becomes 3000 ms.
                handler.postDelayed(r, second * 1000);
            }
        }
        catch (Exception ex)
        {
            // If scheduling throws, the ad object is recreated immediately instead of after a
            // delay.
            isReLoad = false;
            isAdReady = false;
            rewardVideoAD = null;
            initAd();
        }
    }

    /**
     * Both flags are cleared before showing, so isAdReady() reports false until the next
     * onVideoCached.
     */
    public void ShowAD() {
        if (rewardVideoAD != null && isAdReady ) {
            isAdReady = false;
            isReLoad = false;
            if (!rewardVideoAD.hasShown()) {
                // The ad counts as expired one second before its expiry timestamp. Example: with
                // 500 ms left, it only logs and shows nothing, and no reload is scheduled here.
                if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000) {
                    try{
                        rewardVideoAD.showAD();
                    }
                    catch (Exception ex){
                        isReLoad = false;
                        isAdReady = false;
                        rewardVideoAD = null;
                        initAd();
                    }

                } else {
                    GDT_AD.ShowLog("广告过期,需要重新加载");
                }
            }
        }
    }

    /**
     * It has side effects: an expired ad or a not-ready state triggers reLoad(1), while an ad that
     * was already shown simply returns false.
     */
    public boolean isAdReady() {

        if (rewardVideoAD != null && isAdReady ) {
            if (!rewardVideoAD.hasShown()) {
                if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000) {
                    return true;
                } else {
                    GDT_AD.ShowLog("广告过期2,需要重新加载");
                    try{
                        reLoad(1);
                    }
                    catch (Exception ex){
                        isReLoad = false;
                        isAdReady = false;
                        rewardVideoAD = null;
                        initAd();
                    }
                }
            }
        } else {
            GDT_AD.ShowLog("isAdReady3:" + isAdReady );
            reLoad(1);
        }

        return false;
    }
}
