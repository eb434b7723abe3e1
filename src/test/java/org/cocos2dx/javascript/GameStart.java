/*
 * Plays a whole session through GameUtils and UMGameSDK with no assertions, for reading the
 * printed log. Posted ad loads and events run only when the main looper is idled, so the script
 * idles between phases.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches AppActivity and makes the calls that the game's script makes, in a game's
 * order, printing the log. Run by name: mvn -B -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void play() throws Exception {
        // Sends every log line to standard output so the run can be read in the console.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        GameUtils.getPhoneInfo();
        GameUtils.showSplashAd();
        GameUtils.showBanner();
        GameUtils.loadRewardVideoAd();
        UMGameSDK.login();
        UMGameSDK.setLevel("level-1");
        // Five seconds lets the queued loads answer and covers the splash's three-second close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Comes after the idle, so the earlier preload has had time to arrive.
        GameUtils.showRewardVideoAd();
        GameUtils.showInteractionExpressAd();
        GameUtils.showDrawFeedAd();
        GameUtils.showViewDrawFeedAd();
        // Lets the four ads arrive before they are hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GameUtils.hideInteractionExpressAd();
        GameUtils.hideDrawFeedAd();
        GameUtils.hideViewDrawFeedAd();
        GameUtils.hideBanner();
        UMGameSDK.buySome("coin-pack", 1, 6);
        UMGameSDK.setPlayerLevel(2);
        UMGameSDK.pay(6, 600, 21);
        // Drains the last hides and events so their logs print before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
