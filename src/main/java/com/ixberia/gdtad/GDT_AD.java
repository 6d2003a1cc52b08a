/*
 * Connects a Unity game to an Android native ad SDK. Static entry points called from Unity forward
 * to a lazily created singleton, which reads ad ids from JSON, sets up the SDK once on the UI
 * thread and creates one wrapper for each ad type whose id is non-empty. Show and hide requests
 * are posted to the activity's UI thread, while readiness queries read wrapper flags on the
 * calling thread. Messages back to Unity go through a reflective UnitySendMessage call. The cube
 * ad is driven here directly: a NativeExpressAD listener fills a view list and a ready flag that
 * the show and hide methods consume.
 */
package com.ixberia.gdtad;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GDT_AD {
    private static String TAG = "=====广点通_AD=====";

    /**
     * Requested cube ad width, passed to ADSize with automatic height when the NativeExpressAD is
     * first built.
     */
    private Integer CubeAd_Width = 320;

    /**
     * Created on the first getInstance call.
     */
    private static GDT_AD instance = null;
    /**
     * Activity taken from the Unity player and handed to every ad wrapper, so getActivity must
     * have filled it before Init creates them; init calls getActivity first for that reason.
     */
    private static Activity unityActivity = null;

    /**
     * Ad ids assigned by init from the JSON config; a null or empty id makes CheckId skip that ad
     * type, leaving its wrapper null and its ready check false.
     */
    private static String APPId = null;
    private static String BannerAdId = null;
    private static String SplashAdId = null;
    private static String InterestitialId = null;
    private static String CubeAdId = null;
    private static String RewardAdId = null;
    private static String ExpressBannerId = null;
    private GDT_Interstitial iad;
    private GDT_Splash splash;
    private GDT_Banner banner;
    private GDT_RewardVideoAD rewardVideoAD;
    private GDT_ExpressFeed expreesFeedBanner;

    /**
     * Set by the cube listener: true when ads arrive, false on a failed load. Showing or closing
     * the cube does not reset it.
     */
    private boolean isCubeLoadReady = false;

    /**
     * True while the cube view counts as shown; internalShowCubeAD sets it, internalHideCubeAD
     * clears it, and while it is true further show calls do nothing.
     */
    private boolean nativeAdReadyShow = false;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    /**
     * Latest list delivered by onADLoaded; only its first view is ever shown.
     */
    List<NativeExpressADView> neAdList;

    /**
     * Reads the static currentActivity field of the Unity player class by reflection and caches
     * the result. Reflection failures are swallowed and leave the result null, and a null result
     * is looked up again on the next call.
     */
    public static Activity getActivity() {
        if (unityActivity == null) {
            try
            {
                Class<?> cls_UnityPlayer =Class.forName("com.unity3d.player.UnityPlayer");
                Field currentActivity = cls_UnityPlayer.getDeclaredField("currentActivity");
                unityActivity =(Activity)currentActivity.get(cls_UnityPlayer);
            }
            catch (ClassNotFoundException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
            catch (NoSuchFieldException e)
            {
            }
        }
        return unityActivity;
    }
    private static final String UnityObjectName = "P_SDK/NativeCallBack";
    /**
     * Looks up UnitySendMessage by reflection on every call and sends funName and message to the
     * fixed game object. Returns true only when the invoke completes; any reflection failure is
     * printed and gives false.
     */
    public static boolean CallUnity(String funName, String message)
    {
        try
        {
            Class<?> cls_UnityPlayer =Class.forName("com.unity3d.player.UnityPlayer");
            Method unitySendMessage = cls_UnityPlayer.getMethod("UnitySendMessage",String.class,String.class,String.class);
            unitySendMessage.invoke(cls_UnityPlayer,UnityObjectName,funName,message);
            return true;
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Logs through Unity rather than logcat: the TAG-prefixed text goes to the AdLog callback, so
     * nothing is logged when the Unity player class cannot be found.
     */
    public static void ShowLog(String _s)
    {
        CallUnity("AdLog", TAG + _s);
    }


    public static GDT_AD getInstance() {
        if (instance == null) {
            instance = new GDT_AD();
        }
        return instance;
    }

    private boolean b_GDTAdInit = false;
    /**
     * Expects a JSON object with all seven keys read below. getString throws JSONException for a
     * missing key, which is logged and stops Init from being scheduled, although ids read before
     * that key stay assigned. An empty value is accepted here; for example "BannerCodeID":"" only
     * makes Init skip the banner.
     */
    public static void init(String json) {
        try {
            getActivity();
            ShowLog(json);
            JSONObject gdtConfig = new JSONObject(json);

            APPId =  gdtConfig.getString("AdAppId");
            BannerAdId = gdtConfig.getString("BannerCodeID");
            SplashAdId = gdtConfig.getString("SplashCodeID");
            InterestitialId = gdtConfig.getString("InterteristalCodeID");
            CubeAdId = gdtConfig.getString("CubeCodeID");
            RewardAdId = gdtConfig.getString("RewardVideoCodeID");
            ExpressBannerId = gdtConfig.getString("NativeExpressID");
            // Init creates views and a Handler, so it is posted to the UI thread instead of
            // running on the thread Unity called from.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    getInstance().Init();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            ShowLog(e.toString());
        }

    }

    public static void OnExit() {

    }

    public static void showBanner()
    {
        getInstance()._showBannerAd();
    }
    public static void hideBanner()
    {
        getInstance()._hideBannerAd();
    }
    /**
     * The getInstance call only makes sure the singleton exists; _isBannerLoadReady fetches the
     * instance again itself.
     */
    public static boolean isBannerReady()
    {
        getInstance();
        return _isBannerLoadReady();
    }

    public static boolean isExpressFeedReady()
    {
        return getInstance()._isExpressFeedReady();
    }

    public static void showExpressFeedAd()
    {
        getInstance()._showExpressFeedAd();
    }

    public static void hideExpressFeedAd()
    {
        getInstance()._hideExpressFeedAd();
    }

    public static void showCube()
    {
        getInstance()._showCubeAd();
    }
    public static void hideCube()
    {
        getInstance()._hideCubeAd();
    }
    public static boolean isCubeReady()
    {
        return getInstance()._isCubeAdLoadReady();
    }

    public static void showInterteristal()
    {
        getInstance()._showInterteristalAd();
    }
    public static boolean isInterstitialReady()
    {
        return getInstance()._isInterstitialLoadReady();
    }


    public static void showRewardVideo()
    {
        getInstance()._showRewardVideoAD();
    }
    public static boolean isRewardVideoReady()
    {
        return getInstance()._isRewardVideoADReady();
    }


    public static void showFullScreenVideo()
    {
    }
    public static boolean isFullScreenVideoReady()
    {
        return false;
    }
    public static void retryInitSdk()
    {
    }

    /**
     * Runs once, guarded by b_GDTAdInit; later calls do nothing. The SDK is initialised with APPId
     * before any wrapper is created. cubeAdHanderInit must come before internalLoadCubeAD, because
     * the NativeExpressAD constructor takes the listener it builds.
     */
    public void Init() {
        if(!b_GDTAdInit)
        {
            ShowLog("广点通初始化");
            b_GDTAdInit=true;
            GDTADManager.getInstance().initWith(getActivity().getApplication(), APPId);
            loadSplash();
            loadBanner_Ad();
            internalLoadInterteritalAd();
            loadRewardVideoAD();
            loadExpreesFeedBanner();
            cubeAdHanderInit();
            internalLoadCubeAD();
            // Permissions are requested after the loads have started; GDT_Banner's constructor
            // also calls this while the banner is being built above.
            getPermissions();
            // Unity receives InitCallBack about one second after Init, whether or not any ad has
            // loaded. The Handler binds to the UI looper because Init runs on the UI thread.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    GDT_AD.CallUnity("InitCallBack", "");
                }
            }, 1000);
        }

    }

    /**
     * True only when both the app id and the given ad id are non-null and non-empty; each loader
     * uses it to decide whether to skip its ad type.
     */
    private boolean CheckId(String _adCodeId)
    {
        return APPId!=null && APPId.length()>0 && _adCodeId!=null && _adCodeId.length()>0;
    }

    private void loadSplash() {
        if(!CheckId(SplashAdId))
        {
            ShowLog("开屏id 为空 跳过加载");
            return;
        }
        splash=new GDT_Splash(APPId,SplashAdId,unityActivity);

    }
    private void loadExpreesFeedBanner() {
        if(!CheckId(ExpressBannerId))
        {
            ShowLog("底部信息流id 为空 跳过加载");
            return;
        }
        // A constructor failure is logged and leaves expreesFeedBanner null, so the express feed
        // calls below turn into no-ops that report not ready.
        try {
            expreesFeedBanner=new GDT_ExpressFeed(APPId,ExpressBannerId,unityActivity);
        }
        catch (Exception e)
        {
            ShowLog(e.getMessage());
        }
    }


    private void loadBanner_Ad()
    {
        if(!CheckId(BannerAdId))
        {
            ShowLog("BannerAdId 为空 跳过加载");
            return;
        }
        banner=new GDT_Banner(APPId,BannerAdId,unityActivity);
    }

    private void ShowBannerAd(){
        if(banner!=null)
        {
            banner.ShowBannerAd();
        }
    }

    private void HideBannerAd() {
        if(banner!=null)
        {
            banner.HideBannerAd();
        }
    }

    /**
     * False until a GDT_Banner exists and has received an ad.
     */
    public boolean IsBannerReady() {
        if(banner!=null)
        {
            return banner.isBannerReady();
        }
        return false;
    }
    private void internalLoadInterteritalAd() {
        if(!CheckId(InterestitialId))
        {
            ShowLog("插页Id 为空 跳过加载");
            return;
        }
        try {
            iad=new GDT_Interstitial(APPId,InterestitialId,unityActivity);
        }
        catch (Exception e)
        {
            ShowLog(e.getMessage());
        }
    }

    /**
     * If no interstitial is ready, the request is dropped without any callback to Unity; the
     * reward video show below behaves the same way.
     */
    private void internalShowInterstitialAD()
    {
        if (isInterstitialAdReady())
        {
            ShowLog("显示插页广告");
            iad.ShowInterstitialAD();
        }

    }
    public boolean isInterstitialAdReady() {
        if(iad!=null)
            return iad.isAdReady();
        return false;
    }
    private void loadRewardVideoAD()
    {
        if(!CheckId(RewardAdId))
        {
            ShowLog("激励Id 为空 跳过加载");
            return;
        }
        try {
        rewardVideoAD=new GDT_RewardVideoAD(APPId,RewardAdId,unityActivity);
        }
        catch (Exception e)
        {
            ShowLog(e.getMessage());
        }
    }
    public void showRewardVideoAD(){
        if(isRewardVideoADReady())
        {
            rewardVideoAD.ShowAD();
        }
    }
    public boolean isRewardVideoADReady() {
        if(rewardVideoAD!=null)
            return rewardVideoAD.isAdReady();
        return false;
    }





    private NativeExpressAD.NativeExpressADListener nativeExpressADListener;
    /**
     * Builds the listener the cube NativeExpressAD reports to. Only load success, load failure and
     * close change state; the other callbacks do nothing.
     */
    private void cubeAdHanderInit() {
        nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError error) {
                ShowLog(String.format("原生广告加载失败, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
                isCubeLoadReady=false;
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // The views are not rendered here; internalShowCubeAD renders the first one when
                // the game asks to show it.
                neAdList=adList;
                isCubeLoadReady=true;
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            // A close coming from the ad itself removes the view just as hideCube does, then tells
            // Unity through CubeAdClose.
            @Override
            public void onADClosed(NativeExpressADView adView)
            {
                internalHideCubeAD();
                CallUnity("CubeAdClose", "");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }
        };
    }

    /**
     * Renders the first loaded view and puts it on the activity only when it differs from the one
     * already held; for the same view it just marks the ad as shown again, so repeated show calls
     * do not re-render.
     */
    private void internalShowCubeAD()
    {
        if(isCubeLoadReady)
        {
            ShowLog("显示方块广告");
            // Example: after a load and a first show, the flag is true and repeated shows do
            // nothing. After a hide has cleared the flag and nulled the held view, neAdList.get(0)
            // differs from null, so it is rendered and added to the activity again.
            if (neAdList.size() > 0 && !nativeAdReadyShow) {
                NativeExpressADView adItem_temp = neAdList.get(0);
                if (adItem_temp != nativeExpressADView) {
                    nativeExpressADView = adItem_temp;
                    nativeExpressADView.render();
                    getActivity().addContentView(nativeExpressADView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    nativeAdReadyShow=true;
                    ShowLog("加载方块广告-成功");
                }
                else
                {
                    if(!nativeAdReadyShow)
                    {
                        nativeAdReadyShow=true;
                        ShowLog("加载方块广告-成功");
                    }
                }
            }
        }

    }

    private void internalLoadCubeAD()
    {
        if(!CheckId(CubeAdId))
        {
            ShowLog("方块广告ID 为空 跳过加载");
            return;
        }
        ShowLog("加载方块广告");
        // Reuses an existing NativeExpressAD and requests one ad; the width is CubeAd_Width with
        // automatic height.
        if(nativeExpressAD!=null)
        {
            nativeExpressAD.loadAD(1);
        }
        else
        {
            try {
            // A construction failure is logged and leaves nativeExpressAD null and isCubeLoadReady
            // false, so showCube does nothing.
            nativeExpressAD = new NativeExpressAD(unityActivity, new ADSize(CubeAd_Width, ADSize.AUTO_HEIGHT), APPId, CubeAdId, nativeExpressADListener);
            nativeExpressAD.loadAD(1);
            }
            catch (Exception e)
            {
                ShowLog(e.getMessage());
            }
        }
    }


    /**
     * Takes the held view off the activity, drops it and clears the shown flag, so the next show
     * renders the loaded view and puts it on again.
     */
    private void internalHideCubeAD() {
        // The parent is the activity content container the view was added to in
        // internalShowCubeAD.
        if (nativeExpressADView != null) {
            ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
            nativeExpressADView = null;
        }
        if(nativeExpressAD!=null) {

            if(nativeAdReadyShow)
            {
            }
        }
        // Cleared even when nothing was shown. No new ad is requested, so the next show renders
        // the same first view from neAdList again.
        nativeAdReadyShow=false;
        ShowLog("隐藏方块广告");
    }

    boolean isPermissionsOk = false;
    /**
     * Requests READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE together, with request code 1, when
     * either is missing. The request result is not handled here, so isPermissionsOk becomes true
     * only on a later call that finds both granted. Any exception is swallowed.
     */
    public void getPermissions()
    {
        if(!isPermissionsOk)
        {
            try {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    ShowLog("获取权限");
                } else {
                    isPermissionsOk=true;
                    ShowLog("权限获取到了");
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    public static boolean _isBannerLoadReady()
    {
        return getInstance().IsBannerReady();
    }

    /**
     * Banner show and hide are posted to the UI thread because they change view visibility, while
     * the readiness getters read flags on the caller's thread.
     */
    public void _hideBannerAd()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getInstance().HideBannerAd();
            }
        });
    }

    public void _showBannerAd()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getInstance().ShowBannerAd();
            }
        });
    }

    /**
     * Returns the cube listener's flag, which stays true after a show or a close.
     */
    public boolean _isCubeAdLoadReady()
    {
        return getInstance().isCubeLoadReady;
    }

    public void _showCubeAd()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getInstance().internalShowCubeAD();
            }
        });
    }

    public void _hideCubeAd()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getInstance().internalHideCubeAD();
            }
        });
    }

    public boolean _isInterstitialLoadReady()
    {
        return getInstance().isInterstitialAdReady();
    }


    public void _showInterteristalAd()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getInstance().internalShowInterstitialAD();
            }
        });
    }

    public void _showRewardVideoAD()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getInstance().showRewardVideoAD();
            }
        });
    }



    public boolean _isRewardVideoADReady()
    {
        return getInstance().isRewardVideoADReady();
    }


    /**
     * False while the wrapper is null, either because its id was empty or because its constructor
     * threw.
     */
    public boolean _isExpressFeedReady()
    {
       if(getInstance().expreesFeedBanner!=null)
       {
           return getInstance().expreesFeedBanner.isBannerReady();
       }
       return false;
    }

    public void _showExpressFeedAd(){
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The null check runs on the UI thread, the same thread where Init assigned the
                // wrapper.
                if(getInstance().expreesFeedBanner!=null)
                {
                    getInstance().expreesFeedBanner.ShowBannerAd();
                }
            }
        });
    }

    public void _hideExpressFeedAd(){
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(getInstance().expreesFeedBanner!=null)
                {
                    getInstance().expreesFeedBanner.HideBannerAd();
                }
            }
        });
    }



}
