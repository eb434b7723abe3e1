/*
 * Forwards the game's ad requests to the Tencent ADView on the UI thread and keeps each result in
 * one of two static maps. Banner, interstitial, feed and splash ads share show and hide: an ad
 * that arrives replaces the view its slot held, is laid over the content with the given height and
 * gravity, and is taken off on close or hide. A reward video is either cached by placement id for
 * a later showAd or played as soon as it loads, and the game learns the outcome through
 * AdvertisingUtils.sendRewardEvent. init must run first, since every call uses the activity.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.ADView;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper over the Tencent (GDT) ad SDK. The game's script calls it on the GL thread, so loads and
 * view changes go to the UI thread; the SDK answers there too.
 */
public class AdTencentSDK {
    private static String TAG = "AdTencentSDK";
    private static AppActivity mAppActivity;
    /**
     * One view per slot name, so a second banner replaces the first instead of stacking on it; it
     * is read and written only inside UI-thread tasks.
     */
    private static final Map<String, ADView> mShownViews = new HashMap<>();
    /**
     * Reward videos that have loaded but have not been played, keyed by placement id; a second
     * preload of the same id overwrites the first.
     */
    private static final Map<String, ADView> mRewardAds = new HashMap<>();

    public static void init(AppActivity appActivity) {
        mAppActivity = appActivity;
    }

    public static void showBanner(String posId) {// 横幅
        // The height is in pixels: a full-width strip 150 px tall, pinned to the bottom.
        show("banner", ADView.BANNER, posId, 150, Gravity.BOTTOM);
    }

    public static void hideBanner() {
        hide("banner");
    }

    public static void showInteractionExpressAd(String posId) {// 插屏
        show("interaction", ADView.INTERSTITIAL, posId, 600, Gravity.CENTER);
    }

    public static void hideInteractionExpressAd() {
        hide("interaction");
    }

    public static void showDrawFeedAd(String posId) {// 全屏信息流
        show("drawFeed", ADView.NATIVE_EXPRESS, posId, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    public static void hideDrawFeedAd() {
        hide("drawFeed");
    }

    public static void showViewDrawFeedAd(String posId) {// 视图内信息流
        show("viewDrawFeed", ADView.NATIVE_EXPRESS, posId, 500, Gravity.BOTTOM);
    }

    public static void hideViewDrawFeedAd() {
        hide("viewDrawFeed");
    }

    public static void loadSplashAd(String posId) {// 开屏
        // The splash uses the same slot path as the others and is taken off only when the SDK
        // reports it closed.
        show("splash", ADView.SPLASH, posId, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    public static void loadRewardVideoAd(String posId) {// 预加载激励视频
        loadRewardVideo(posId, false);
    }

    public static void showAd(String posId) {// 播放激励视频, 没有预加载的先加载
        mAppActivity.runOnUiThread(() -> {
            // Removing the ad, rather than just reading it, means a cached ad is played at most
            // once; the next showAd for that id loads a fresh one.
            ADView ad = mRewardAds.remove(posId);
            if (ad != null) {
                ad.showAD();
            } else {
                // Nothing was preloaded, so the ad loads with play set: it plays as soon as it
                // arrives, and a failure tells the game there is no reward.
                loadRewardVideo(posId, true);
            }
        });
    }

    private static void loadRewardVideo(String posId, boolean play) {
        mAppActivity.runOnUiThread(() -> {
            ADView ad = new ADView(mAppActivity, ADView.REWARD_VIDEO, posId);
            ad.loadAD(new ADView.ADListener() {
                @Override
                public void onADReceive() {
                    // The outcome of showAD comes back through onADClose on this same listener.
                    if (play) {
                        ad.showAD();
                    } else {
                        // The ad is stored only once it has arrived, so a showAd made before then
                        // finds nothing and loads a second copy.
                        mRewardAds.put(posId, ad);
                    }
                }

                @Override
                public void onNoAD(int code, String message) {
                    Log.e(TAG, "rewardVideo " + code + ": " + message);
                    // A failed preload is only logged; the game hears of a failure only when a
                    // player is waiting for the video.
                    if (play) {
                        AdvertisingUtils.sendRewardEvent(false);
                    }
                }

                @Override
                public void onADClose(boolean rewarded) {
                    // The SDK's rewarded flag goes to the game unchanged.
                    AdvertisingUtils.sendRewardEvent(rewarded);
                }
            });
        });
    }

    private static void show(String slot, int type, String posId, int height, int gravity) {
        mAppActivity.runOnUiThread(() -> {
            ADView ad = new ADView(mAppActivity, type, posId);
            ad.loadAD(new ADView.ADListener() {
                @Override
                public void onADReceive() {
                    // This callback already runs on the UI thread, so the runOnUiThread inside
                    // hide runs at once and the old view is gone before the new one is stored;
                    // with these two lines swapped, hide would remove the new ad.
                    hide(slot);
                    mShownViews.put(slot, ad);
                    // addContentView lays the ad over the game's view, with full width and the
                    // slot's height and gravity.
                    mAppActivity.addContentView(ad,
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
                }

                @Override
                public void onNoAD(int code, String message) {
                    Log.e(TAG, slot + " " + code + ": " + message);
                }

                @Override
                public void onADClose(boolean rewarded) {
                    hide(slot);
                }
            });
        });
    }

    /**
     * A slot with no stored view is left alone, so a hide that repeats an earlier one does
     * nothing.
     */
    private static void hide(String slot) {
        mAppActivity.runOnUiThread(() -> {
            ADView ad = mShownViews.remove(slot);
            if (ad != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
        });
    }
}
