/*
 * Starts the game activity and hands it to the helper classes, which later use it for UI-thread
 * work and for laying views over the content. super.onCreate comes first so the game's view exists
 * before any ad is added. The two id getters return "" instead of null, so callers get a string in
 * every case.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameUtils.getInstance().init(this);
        // initConfig follows init; the tests run the same pair again after swapping in a remote
        // config.
        GameUtils.getInstance().initConfig();
        UMGameSDK.init(this);
        AdvertisingUtils.init(this);
        AdTencentSDK.init(this);
    }

    /** The device id, or "" where the platform has none or refuses it. */
    public String getIMEI2() {
        try {
            String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Settings.Secure.ANDROID_ID, or "" where the platform has none. */
    public String getAndroidId2() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
