/*
 * Forwards the game's ad requests to the Pangle loader, which init creates once and every load
 * shares. All calls run on the UI thread. Each display format loads into a named slot, replaces
 * that slot's old view, lays the new view over the content and takes it off when the ad closes or
 * hide is called. A reward video is cached by code id for a later showAd or played as soon as it
 * loads. sendRewardEvent tells the game how a reward video ended, for this class and for
 * AdTencentSDK.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper over the Pangle (CSJ) ad SDK. The game's script calls it on the GL thread, so loads and
 * view changes go to the UI thread; the SDK answers there too.
 */
public class AdvertisingUtils {
    private static String TAG = "AdvertisingUtils";
    private static AppActivity mAppActivity;
    /**
     * The one loader, created in init and used by every load; a call made before init finds it
     * null.
     */
    private static TTAdNative mTTAdNative;
    /**
     * Holds the ad's view rather than the TTAd, since hiding only needs the view to detach it from
     * its parent.
     */
    private static final Map<String, View> mShownViews = new HashMap<>();
    /**
     * Reward ads that have loaded but have not been played, keyed by code id; at most one per id.
     */
    private static final Map<String, TTAd> mRewardAds = new HashMap<>();

    public static void init(AppActivity appActivity) {
        mAppActivity = appActivity;
        mTTAdNative = new TTAdNative(appActivity);
    }

    public static void showBanner(String codeId) {// 横幅
        show("banner", TTAdNative.BANNER, codeId, 150, Gravity.BOTTOM);
    }

    public static void hideBanner() {
        hide("banner");
    }

    public static void showInteractionExpressAd(String codeId) {// 插屏
        show("interaction", TTAdNative.INTERACTION, codeId, 600, Gravity.CENTER);
    }

    public static void hideInteractionExpressAd() {
        hide("interaction");
    }

    public static void showDrawFeedAd(String codeId) {// 全屏信息流
        show("drawFeed", TTAdNative.DRAW_FEED, codeId, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    public static void hideDrawFeedAd() {
        hide("drawFeed");
    }

    public static void showViewDrawFeedAd(String codeId) {// 视图内信息流
        show("viewDrawFeed", TTAdNative.DRAW_FEED, codeId, 500, Gravity.BOTTOM);
    }

    public static void hideViewDrawFeedAd() {
        hide("viewDrawFeed");
    }

    public static void loadSplashAd(String codeId) {// 开屏
        show("splash", TTAdNative.SPLASH, codeId, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    public static void loadRewardVideoAd(String codeId, int orientation) {// 预加载激励视频
        // The orientation is only logged; the load does not receive it.
        Log.d(TAG, "loadRewardVideoAd: " + codeId + " orientation " + orientation);
        loadRewardVideo(codeId, false);
    }

    public static void showAd(String codeId) {// 播放激励视频, 没有预加载的先加载
        mAppActivity.runOnUiThread(() -> {
            // Removing the ad ensures a cached ad plays only once; a later call for the same id
            // loads a new one.
            TTAd ad = mRewardAds.remove(codeId);
            if (ad != null) {
                // The close listener passes the rewardVerified flag straight to the game as its
                // reward value.
                ad.show(AdvertisingUtils::sendRewardEvent);
            } else {
                loadRewardVideo(codeId, true);
            }
        });
    }

    /** Tells the game how a reward video ended; AdTencentSDK sends the same map. */
    static void sendRewardEvent(boolean reward) {
        // Gives the event a type and the reward flag; for example, a reward of true becomes the
        // map that the tests see as "type":"rewardVideo" with "reward":true.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "rewardVideo");
        map.put("reward", reward);
        // The tests show that the event reaches the script only when the GL queue runs, not during
        // this call.
        GameUtils.sendEventToCocos(map);
    }

    private static void loadRewardVideo(String codeId, boolean play) {
        mAppActivity.runOnUiThread(() -> mTTAdNative.loadAd(TTAdNative.REWARD_VIDEO, codeId, new TTAdNative.LoadListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "rewardVideo " + code + ": " + message);
                if (play) {
                    // The player is waiting, so a failed load still ends the video, telling the
                    // game there is no reward; a failed preload is only logged.
                    sendRewardEvent(false);
                }
            }

            @Override
            public void onAdLoaded(TTAd ad) {
                if (play) {
                    ad.show(AdvertisingUtils::sendRewardEvent);
                } else {
                    // The ad is cached only after it arrives, so a showAd made earlier loads its
                    // own copy.
                    mRewardAds.put(codeId, ad);
                }
            }
        }));
    }

    private static void show(String slot, int type, String codeId, int height, int gravity) {
        mAppActivity.runOnUiThread(() -> mTTAdNative.loadAd(type, codeId, new TTAdNative.LoadListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, slot + " " + code + ": " + message);
            }

            @Override
            public void onAdLoaded(TTAd ad) {
                // Runs on the UI thread, so hide clears this slot's old view at once, before the
                // new view is stored; doing this after the put would remove the new ad.
                hide(slot);
                mShownViews.put(slot, ad.getAdView());
                mAppActivity.addContentView(ad.getAdView(),
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
                // show comes after the view is on screen; the close listener ignores the reward
                // flag and only takes the slot's view off.
                ad.show(rewardVerified -> hide(slot));
            }
        }));
    }

    private static void hide(String slot) {
        mAppActivity.runOnUiThread(() -> {
            // No stored view means nothing to do, so hiding a slot twice does nothing the second
            // time.
            View view = mShownViews.remove(slot);
            if (view != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });
    }
}
