/*
 * Stand-in for the Cocos2d-x engine's bridge into the game's script: no script engine runs here,
 * so the script that it is given is logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
