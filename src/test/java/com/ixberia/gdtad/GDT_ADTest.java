/*
 * Drives GDT_AD the way the game does, through its static calls, and checks three things: what it
 * sends back to Unity, what it puts on the activity and what it logs. Each test resets GDT_AD's
 * statics, builds a fresh UnityPlayerActivity and starts with init, using a config made by
 * config(). The stub ads post their callbacks to the paused main looper, so nothing happens until
 * idle() moves the clock on. The tests step time to just the points where a callback or a reload
 * is due. sent(), logged() and views() read back the recorded Unity messages, the logs and the
 * decor view tree.
 */
package com.ixberia.gdtad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's calls into GDT_AD, with the SDK stand-in in stubs/ behind it. */
@RunWith(RobolectricTestRunner.class)
public class GDT_ADTest {
    /**
     * The ad id keys of a config. config() gives each of them either its lowercased name or an
     * empty string.
     */
    private static final String[] KEYS = {"BannerCodeID", "SplashCodeID", "InterteristalCodeID", "CubeCodeID",
            "RewardVideoCodeID", "NativeExpressID"};
    /**
     * The whole list is compared, so both the permissions and their order must match what init
     * requests.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Rebuilt before each test; views() searches its window.
     */
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        // GDT_AD keeps its instance and activity in statics, which outlive a test in the sandbox.
        for (String name : new String[] {"instance", "unityActivity"}) {
            // The fields are static, so get and set take no object. setAccessible lets the test
            // write the private ones.
            Field field = GDT_AD.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The messages live in a static list as well. Clearing it keeps one test's callbacks out
        // of the next test's counts.
        UnityPlayer.messages.clear();
        // setup() runs onCreate, so the stub makes this activity UnityPlayer.currentActivity
        // before any test calls GDT_AD.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** A config of the app id and the named ad ids; the other ids are empty. */
    private static String config(String... ids) throws Exception {
        // For example, config("BannerCodeID") gives AdAppId "app", BannerCodeID "bannercodeid" and
        // every other key an empty string. An argument that is not in KEYS has no effect.
        JSONObject config = new JSONObject().put("AdAppId", "app");
        for (String key : KEYS) {
            config.put(key, Arrays.asList(ids).contains(key) ? key.toLowerCase() : "");
        }
        return config.toString();
    }

    private static void idle(long millis) {
        // Robolectric keeps the main looper paused, so posted callbacks wait. idleFor runs every
        // task due within millis and advances the clock, SystemClock.elapsedRealtime included, by
        // that much.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> sent(String method) {
        // Gives the bodies of the messages sent to P_SDK/NativeCallBack with this method, in the
        // order they were sent. An empty list means none was sent.
        List<String> found = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            if (message[0].equals("P_SDK/NativeCallBack") && message[1].equals(method)) {
                found.add(message[2]);
            }
        }
        return found;
    }

    private static long logged(String text) {
        // Only AdLog messages that begin with GDT_AD's prefix count. Each such message counts at
        // most once, however often the text occurs in it.
        return sent("AdLog").stream().filter(log -> log.startsWith("=====广点通_AD=====") && log.contains(text)).count();
    }

    private <T extends View> List<T> views(Class<T> type) {
        // Finds every view of the type, subclasses included, anywhere under the decor view, depth
        // first.
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    @Test
    public void initLogsTheConfigAndCallsBackOneSecondLater() throws Exception {
        String config = config(KEYS);
        GDT_AD.init(config);
        // The whole config text appears in exactly one log.
        assertEquals(1, logged(config));
        // At 999 ms the callback is not due yet. One more millisecond brings the total to 1000 and
        // delivers it, with an empty body.
        idle(999);
        assertTrue(sent("InitCallBack").isEmpty());
        idle(1);
        assertEquals(Arrays.asList(""), sent("InitCallBack"));
    }

    @Test
    public void initWithAMissingKeyLogsTheErrorAndStartsNothing() throws Exception {
        JSONObject config = new JSONObject(config(KEYS));
        // Removing one key leaves a config that is complete except for NativeExpressID.
        config.remove("NativeExpressID");
        GDT_AD.init(config.toString());
        // 2000 ms is well past the 1000 ms at which a good init calls back.
        idle(2000);
        assertEquals(1, logged("org.json.JSONException"));
        assertTrue(sent("InitCallBack").isEmpty());
        assertTrue(views(UnifiedBannerView.class).isEmpty());
    }

    @Test
    public void initSkipsAnEmptyIdAndLoadsTheOthers() throws Exception {
        // Only the interstitial id is set. The banner's empty id is logged as skipped, and the
        // init callback still comes once by 1000 ms.
        GDT_AD.init(config("InterteristalCodeID"));
        idle(1000);
        assertEquals(1, logged("BannerAdId 为空 跳过加载"));
        assertFalse(GDT_AD.isBannerReady());
        assertTrue(GDT_AD.isInterstitialReady());
        assertEquals(1, sent("InitCallBack").size());
    }

    @Test
    public void splashFrameHoldsTheAdUntilItIsDismissed() throws Exception {
        GDT_AD.init(config("SplashCodeID"));
        // idle(0) runs the load the stub posted with no delay, and that load adds the splash view
        // to the frame.
        idle(0);
        // the splash frame is the first view put on the activity
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, frame.getChildCount());
        // The stub dismisses SHOW_MILLIS after presenting. The frame is empty by then, so the
        // splash view was taken off on dismiss.
        idle(SplashAD.SHOW_MILLIS);
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void bannerShowsAndHides() throws Exception {
        GDT_AD.init(config("BannerCodeID"));
        // Runs the posted load, so the banner is received and placed on the window.
        idle(0);
        assertTrue(GDT_AD.isBannerReady());
        View banner = views(UnifiedBannerView.class).get(0);
        // The banner is loaded but hidden until showBanner. Show and hide change only its
        // visibility; the view stays in the tree.
        assertEquals(View.GONE, banner.getVisibility());
        GDT_AD.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        GDT_AD.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void failedBannerAsksAgainInItsFrameAndStaysHidden() throws Exception {
        // All ids are empty, so only the banner built next loads. "another-app" is not the
        // config's AdAppId "app", so every load of that banner fails.
        GDT_AD.init(config());
        new GDT_Banner("another-app", "banner", activity);
        idle(0);
        View first = views(UnifiedBannerView.class).get(0);
        // Within 10 s there are two logged failures. The retry uses a new view that replaces the
        // first in the same frame rather than sitting beside it.
        idle(10000);
        assertEquals(2, logged("Banner加载失败"));
        List<UnifiedBannerView> banners = views(UnifiedBannerView.class);
        assertEquals(1, banners.size());
        assertNotSame(first, banners.get(0));
        assertEquals(View.GONE, banners.get(0).getVisibility());
        // No logged text mentions a parent, as Android's addView does when the view being added
        // already has one.
        assertEquals(0, logged("parent"));
    }

    @Test
    public void expressFeedIsHiddenUntilShownAndReloadsAfterAHide() throws Exception {
        GDT_AD.init(config("NativeExpressID"));
        // The feed loads on the posted task and sits on the window, hidden.
        idle(0);
        assertTrue(GDT_AD.isExpressFeedReady());
        View feed = views(NativeExpressADView.class).get(0);
        assertEquals(View.GONE, feed.getVisibility());
        GDT_AD.showExpressFeedAd();
        assertEquals(View.VISIBLE, feed.getVisibility());
        GDT_AD.hideExpressFeedAd();
        assertEquals(View.GONE, feed.getVisibility());
        // The hide brings a reload within 5 s: a new feed view takes the old one's place, again
        // hidden.
        idle(5000);
        assertTrue(GDT_AD.isExpressFeedReady());
        List<NativeExpressADView> feeds = views(NativeExpressADView.class);
        assertEquals(1, feeds.size());
        assertNotSame(feed, feeds.get(0));
        assertEquals(View.GONE, feeds.get(0).getVisibility());
        // shown again before the hide's reload: the reloaded feed comes up shown
        GDT_AD.hideExpressFeedAd();
        GDT_AD.showExpressFeedAd();
        idle(5000);
        assertEquals(View.VISIBLE, views(NativeExpressADView.class).get(0).getVisibility());
    }

    @Test
    public void cubeGoesOnTheActivityAndOffWhenHiddenOrClosed() throws Exception {
        GDT_AD.init(config("CubeCodeID"));
        idle(0);
        assertTrue(GDT_AD.isCubeReady());
        // Unlike the feed, a ready cube is not on the window until it is shown, and hiding takes
        // it off again.
        assertTrue(views(NativeExpressADView.class).isEmpty());
        GDT_AD.showCube();
        assertEquals(1, views(NativeExpressADView.class).size());
        GDT_AD.hideCube();
        assertTrue(views(NativeExpressADView.class).isEmpty());
        GDT_AD.showCube();
        NativeExpressADView cube = views(NativeExpressADView.class).get(0);
        // The stub's only child is its close button. Clicking it fires onADClosed, after which
        // CubeAdClose must be sent with an empty body, the cube must be off the window and no
        // exception may be logged.
        cube.getChildAt(0).performClick();
        assertEquals(Arrays.asList(""), sent("CubeAdClose"));
        assertTrue(views(NativeExpressADView.class).isEmpty());
        assertEquals(0, logged("Exception"));
    }

    @Test
    public void interstitialClosesAndIsReadyAgainTenSecondsLater() throws Exception {
        GDT_AD.init(config("InterteristalCodeID"));
        idle(0);
        assertTrue(GDT_AD.isInterstitialReady());
        // The stub plays open, exposure and close on the next looper turn, so idle(0) is needed
        // before InterstitialClose is sent.
        GDT_AD.showInterteristal();
        idle(0);
        assertEquals(Arrays.asList(""), sent("InterstitialClose"));
        // A closed interstitial is not ready until its reload, which is due within 10 s.
        assertFalse(GDT_AD.isInterstitialReady());
        idle(10000);
        assertTrue(GDT_AD.isInterstitialReady());
    }

    @Test
    public void rewardVideoRewardsClosesAndLoadsOnce() throws Exception {
        GDT_AD.init(config("RewardVideoCodeID"));
        idle(0);
        assertTrue(GDT_AD.isRewardVideoReady());
        Thread.sleep(20); // the viewer comes to the video a moment after it loaded
        GDT_AD.showRewardVideo();
        // The stub plays the whole video, reward included, in one posted task. Both the reward and
        // the close callbacks carry "true".
        idle(0);
        assertEquals(Arrays.asList("true"), sent("RewardCallBack"));
        assertEquals(Arrays.asList("true"), sent("RewardClose"));
        // The reload after the close is logged once, not repeated, within 3 s.
        idle(3000);
        assertEquals(1, logged("重新加载激励中"));
        assertTrue(GDT_AD.isRewardVideoReady());
    }

    @Test
    public void expiredRewardVideoIsNotShown() throws Exception {
        GDT_AD.init(config("RewardVideoCodeID"));
        // The load runs first, at the current time, and sets the expiry to that time plus
        // VALID_MILLIS (1,800,000 ms). Idling exactly that long brings elapsedRealtime up to the
        // expiry, so the ad counts as expired.
        idle(RewardVideoAD.VALID_MILLIS);
        GDT_AD.showRewardVideo();
        idle(0);
        assertEquals(1, logged("广告过期"));
        assertTrue(sent("RewardCallBack").isEmpty());
    }

    @Test
    public void permissionsAreAskedUntilGrantedAndNotAfter() throws Exception {
        GDT_AD.init(config());
        // init alone requests both permissions in one request, in PERMISSIONS order.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // The number of ask logs so far. Later calls must not add to it once the permissions have
        // been granted.
        long asked = logged("获取权限");
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        GDT_AD.getInstance().getPermissions();
        assertEquals(1, logged("权限获取到了"));
        // Once a grant has been seen, even denied permissions bring no new request and no second
        // granted log.
        shadowOf(activity.getApplication()).denyPermissions(PERMISSIONS);
        GDT_AD.getInstance().getPermissions();
        assertEquals(asked, logged("获取权限"));
        assertEquals(1, logged("权限获取到了"));
    }
}
