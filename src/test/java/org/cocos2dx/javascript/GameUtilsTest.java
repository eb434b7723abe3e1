/*
 * Robolectric tests of the calls the game makes. Each test starts from a fresh AppActivity. Ad
 * loads, closes and script events are posted to the main looper, so each assertion follows idle(),
 * which runs the due tasks on a virtual clock. Ads are counted as children of the content view
 * beyond the game's own surface, and the outcomes of calls are read back from logs by tag.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.umeng.cconfig.UMRemoteConfig;

import java.time.Duration;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {

    /**
     * Unlike Runnable it may throw checked exceptions, so these helpers can take lambdas and
     * method references whose calls do.
     */
    interface Call {
        void run() throws Exception;
    }

    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Advancing the virtual clock also runs delayed tasks that fall due, such as a splash's close
     * after three seconds.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int adsOnScreen() {
        // Minus one for the game surface that the activity sets as its content; for example, the
        // surface plus a banner gives 2 - 1 = 1.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() - 1;
    }

    private static String logs(String tag) {
        // Joins the messages with newlines, so a sequence of events can be compared as a single
        // string.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    /**
     * Each step is followed by idle(1), because show and hide only post their work.
     */
    private void assertShownThenHidden(Call show, Call hide) throws Exception {
        show.run();
        idle(1);
        assertEquals(1, adsOnScreen());
        hide.run();
        idle(1);
        assertEquals(0, adsOnScreen());
    }

    /**
     * A splash has no hide call: five more seconds pass its three-second close, so the view must
     * have gone by itself.
     */
    private void assertSplashEndsByItself(Call show) throws Exception {
        show.run();
        idle(1);
        assertEquals(1, adsOnScreen());
        idle(5);
        assertEquals(0, adsOnScreen());
    }

    @Test
    public void remoteConfigSetsTheRatiosOnlyWhenAllAreNumbers() throws Exception {
        // 20 rounds of two calls: 40 logs with this prefix means every banner and splash took this
        // path under the default config.
        for (int i = 0; i < 20; i++) {
            GameUtils.showBanner();
            GameUtils.showSplashAd();
        }
        assertEquals(40, ShadowLog.getLogsForTag("GAMEUTILS").stream().filter(log -> log.msg.startsWith("显示穿山甲")).count());

        // Three keys are stubbed and one of them is not a number; the others are unstubbed, and a
        // Mockito mock returns null for them.
        UMRemoteConfig config = mock(UMRemoteConfig.class);
        when(config.getConfigValue("Interaction")).thenReturn("0");
        when(config.getConfigValue("Splash")).thenReturn("0");
        when(config.getConfigValue("RewardVideo")).thenReturn("half");
        // init runs inside the scope in which UMRemoteConfig.getInstance returns the mock; the
        // later when() calls change what that same mock answers.
        try (MockedStatic<UMRemoteConfig> remote = mockStatic(UMRemoteConfig.class)) {
            remote.when(UMRemoteConfig::getInstance).thenReturn(config);
            GameUtils.getInstance().init(activity);
        }
        GameUtils.getInstance().initConfig();
        // Clearing the log leaves only the next call's line to compare.
        ShadowLog.clear();
        GameUtils.showSplashAd();
        assertEquals("显示穿山甲开屏视频", logs("GAMEUTILS"));

        // After this loop all five stubbed keys answer "0", so every ratio is a number and the
        // splash is expected to take the other path.
        for (String key : new String[] { "RewardVideo", "Banner", "freeDraw" }) {
            when(config.getConfigValue(key)).thenReturn("0");
        }
        GameUtils.getInstance().initConfig();
        ShadowLog.clear();
        GameUtils.showSplashAd();
        assertEquals("显示腾讯开屏视频", logs("GAMEUTILS"));
    }

    @Test
    public void eventReachesTheScriptOnlyOnceTheGLQueueRuns() {
        GameUtils.sendEventToCocos(Collections.singletonMap("type", "pause"));
        assertEquals("", logs("Cocos2dxJavascriptJavaBridge"));
        // idle(0) runs only the tasks that are already due, which here means the queued GL task.
        idle(0);
        // The map is passed to the script as JSON inside a pushEvent call.
        assertEquals("cc.AndroidSDK.pushEvent({\"type\":\"pause\"})", logs("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void phoneInfoLogsTheHashOfEachIdThatIsSet() throws Exception {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("abc");
        GameUtils.getPhoneInfo();
        assertTrue(logs("GAMEUTILS").contains("imeimd5: 900150983cd24fb0d6963f7d28e17f72"));
        assertFalse(logs("GAMEUTILS").contains("androididmd5"));

        ShadowLog.clear();
        // A null device id makes getIMEI2 return "", and the test expects no imeimd5 line for it.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        GameUtils.getPhoneInfo();
        assertTrue(logs("GAMEUTILS").contains("androididmd5: 900150983cd24fb0d6963f7d28e17f72"));
        assertFalse(logs("GAMEUTILS").contains("imeimd5"));
    }

    @Test
    public void analyticsReachUMGameAgentWithTheirValues() {
        UMGameSDK.login();
        UMGameSDK.setLevel("1-2");
        UMGameSDK.buySome("sword", 2, 30);
        UMGameSDK.setPlayerLevel(5);
        UMGameSDK.pay(6, 60, 21);
        // The int price 30 is logged as 30.0 and cash and coin as 6.0 and 60.0, because
        // UMGameAgent takes doubles there.
        assertEquals("onProfileSignIn playerId=playerID\nstartLevel level=1-2\nbuy item=sword number=2 price=30.0\n"
                + "setPlayerLevel level=5\npay cash=6.0 coin=60.0 source=21", logs("UMGameAgent"));
    }

    @Test
    public void adCallsRightAfterStartShowAndHideEachAd() throws Exception {
        assertShownThenHidden(GameUtils::showBanner, GameUtils::hideBanner);
        assertShownThenHidden(GameUtils::showInteractionExpressAd, GameUtils::hideInteractionExpressAd);
        assertShownThenHidden(GameUtils::showDrawFeedAd, GameUtils::hideDrawFeedAd);
        assertShownThenHidden(GameUtils::showViewDrawFeedAd, GameUtils::hideViewDrawFeedAd);
        assertSplashEndsByItself(GameUtils::showSplashAd);
    }

    @Test
    public void rewardVideoTellsTheGameOfItsReward() throws Exception {
        GameUtils.loadRewardVideoAd();
        idle(1);
        // The preload has already arrived, so this plays the cached ad, whose close should carry a
        // reward of true.
        GameUtils.showRewardVideoAd();
        idle(1);
        String events = logs("Cocos2dxJavascriptJavaBridge");
        // The message is the whole event log, so a failure shows what did arrive.
        assertTrue(events, events.contains("\"type\":\"rewardVideo\"") && events.contains("\"reward\":true"));
    }

    @Test
    public void tencentShowsAndHidesEachAd() throws Exception {
        assertShownThenHidden(() -> AdTencentSDK.showBanner("1"), AdTencentSDK::hideBanner);
        assertShownThenHidden(() -> AdTencentSDK.showInteractionExpressAd("2"), AdTencentSDK::hideInteractionExpressAd);
        assertShownThenHidden(() -> AdTencentSDK.showDrawFeedAd("3"), AdTencentSDK::hideDrawFeedAd);
        assertShownThenHidden(() -> AdTencentSDK.showViewDrawFeedAd("4"), AdTencentSDK::hideViewDrawFeedAd);
        assertSplashEndsByItself(() -> AdTencentSDK.loadSplashAd("5"));
    }

    @Test
    public void emptyIdShowsNothingAndTellsTheGameNoReward() {
        // The loaders report an error for an empty id: the banner and the interstitial are only
        // logged, so nothing reaches the screen.
        AdvertisingUtils.showBanner("");
        AdTencentSDK.showInteractionExpressAd("");
        AdvertisingUtils.showAd("");
        // This preload fails silently, so the Tencent showAd below finds nothing cached and loads
        // with play set.
        AdTencentSDK.loadRewardVideoAd("");
        AdTencentSDK.showAd("");
        idle(1);
        assertEquals(0, adsOnScreen());
        String events = logs("Cocos2dxJavascriptJavaBridge");
        // Exactly two false rewards are expected, one from each showAd; the silent preload adds
        // none, so splitting the log on the marker gives three parts.
        assertEquals(events, 2, events.split("\"reward\":false").length - 1);
    }
}
