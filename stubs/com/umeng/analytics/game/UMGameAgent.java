/*
 * Stand-in for the Umeng game analytics SDK, which no registry serves: no analytics server is
 * reached here, so each event that it records is logged with its values.
 */
package com.umeng.analytics.game;

import android.util.Log;

public class UMGameAgent {

    private static final String TAG = "UMGameAgent";

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel level=" + level);
    }

    public static void buy(String item, int number, double price) {
        Log.i(TAG, "buy item=" + item + " number=" + number + " price=" + price);
    }

    public static void setPlayerLevel(int level) {
        Log.i(TAG, "setPlayerLevel level=" + level);
    }

    public static void onProfileSignIn(String playerId) {
        Log.i(TAG, "onProfileSignIn playerId=" + playerId);
    }

    public static void pay(double cash, double coin, int source) {
        Log.i(TAG, "pay cash=" + cash + " coin=" + coin + " source=" + source);
    }
}
