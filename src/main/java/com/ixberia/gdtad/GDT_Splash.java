/*
 * Requests a splash ad at construction and shows it in a full-screen FrameLayout added on top of
 * the activity's content. fetchSplashAD sizes the container from the display's real metrics,
 * attaches it, and calls fetchAndShowIn on it. The listener only clears the container's children
 * when the ad is dismissed or none is available, and it logs success or failure.
 */
package com.ixberia.gdtad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDT_Splash {
    private Activity m_Activity = null;
    private SplashAD splashAD = null;
    private String m_AppId = null;
    private String m_CodeId = null;

    private static String TAG = "===============广点通_AD_开屏===============";
    FrameLayout m_Frame;
    public GDT_Splash(String AppId, String CodeId, Activity activity) {
        m_AppId = AppId;
        m_CodeId = CodeId;
        m_Activity = activity;
        fetchSplashAD();
    }

    private void fetchSplashAD() {
        GDT_AD.getInstance().getPermissions();
        FrameLayout container = new FrameLayout(m_Activity);
        Point point = new Point();
        Display d = m_Activity.getWindowManager().getDefaultDisplay();
        d.getSize(point);

        int h = 0;
        int w = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) m_Activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Real metrics include the system decoration areas, so on a 1080x2400 display the
        // container is 1080x2400 px.
        display.getRealMetrics(dm);
        h = dm.heightPixels;
        w = dm.widthPixels;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        // The container is added over the existing content and stays attached after the ad ends;
        // only its children are cleared later.
        m_Activity.addContentView(container, params);
        m_Frame = container;
        GDT_AD.ShowLog("加载开屏广告:"+ m_CodeId);
        splashAD = new SplashAD(m_Activity, m_AppId, m_CodeId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Removing the children takes the finished ad off screen while the empty container
                // stays in place.
                m_Frame.removeAllViews();
            }

            @Override
            public void onNoAD(AdError error) {
                m_Frame.removeAllViews();
                GDT_AD.ShowLog( "开屏失败!" );
            }

            @Override
            public void onADPresent() {
                GDT_AD.ShowLog("开屏成功!" );
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }

        });

        // Fetching and showing happen in one call; the outcome arrives in onADPresent or onNoAD.
        splashAD.fetchAndShowIn(container);

    }
}
