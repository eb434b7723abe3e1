/*
 * Forwards game analytics calls (level start, purchase, player level, sign-in and payment) to
 * Umeng's UMGameAgent. Every call except pay is also logged with a debug message.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

public class UMGameSDK {
    private static String TAG = "UMGameSDK";
    private static AppActivity mAppActivity;

    public static void init(AppActivity appActivity) {
        mAppActivity = appActivity;
    }

    public static void setLevel(String levelName) {// 进入关卡
        UMGameAgent.startLevel(levelName);
        Log.d(TAG, "setLevel: " + levelName);
    }

    public static void buySome(String item, int number, int price) {// 购买道具
        UMGameAgent.buy(item, number, price);
        Log.d(TAG, "buySome: " + item + number + price);
    }

    public static void setPlayerLevel(int playerLevel) {// 玩家等级
        UMGameAgent.setPlayerLevel(playerLevel);
        Log.d(TAG, "setPlayerLevel: " + playerLevel);
    }

    public static void login() {// 登录
        // Reports the literal "playerID" as the sign-in id on every call.
        UMGameAgent.onProfileSignIn("playerID");
        Log.d(TAG, "login ");
    }

    public static void pay(double cashAmount, double virtralCurrencyAmount, int channel) {// 支付
        UMGameAgent.pay(cashAmount, virtralCurrencyAmount, channel);
    }
}
