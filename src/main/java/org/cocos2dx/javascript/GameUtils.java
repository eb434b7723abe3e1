/*
 * Chooses at random between two ad SDKs, AdvertisingUtils and AdTencentSDK, for each banner,
 * splash, rewarded-video, interstitial and draw-feed request, and pushes events back to the Cocos
 * JavaScript side. Remote config from Umeng sets the odds for each ad type. Each ad type has two
 * id tables indexed by channelID. Show calls record which SDK they picked, so the matching hide
 * call goes to the same SDK. init must run, and getInstance must have created the singleton,
 * before any static ad method, because those methods read the activity and the instance fields.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUtils {

    /**
     * Each of the ten id tables below holds 20 entries, one per channel, and is read as
     * table[channelID]. The T tables go to AdTencentSDK and the C tables go to AdvertisingUtils. A
     * channelID outside 0..19 makes every show or load call throw ArrayIndexOutOfBoundsException.
     */
    private static String[] bannerT = { "3041321009585425", "3041321009585425", "3041321009585425",
            "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425",
            "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425",
            "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425",
            "3041321009585425", "3041321009585425" };

    private static String[] splashAdT = { "2051226049588207", "2051226049588207", "2051226049588207",
            "2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207",
            "2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207",
            "2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207",
            "2051226049588207", "2051226049588207" };

    private static String[] drawFreeT = { "1041423155011577", "3041128176669910", "7021728106064938",
            "4071324126971061", "5001525106572096", "4021320166570049", "1011320146472162", "7051623186773167",
            "5041325136771258", "3071524186677353", "7091327360789417", "4001824390586520", "7001128360982593",
            "4051529310787516", "9061327370886539", "8091220380681672", "1051725300284675", "7051427300287668",
            "5051427310289751", "6061325390887744" };

    private static String[] interactionT = { "9032713682700399", "6001927176466956", "9041023146077050",
            "7041520186072014", "4051622166275078", "4001423146179161", "1081529196972154", "8091922196372247",
            "4081820166977361", "6001420136973308", "2061422380181479", "6051529340284522", "5091025320985525",
            "9041824310586518", "3011422390487641", "5011528380584684", "4081927380680647", "1001421340484740",
            "1081420360783753", "5041720340482756" };

    private static String[] rewardT = { "6012110622506343", "1061228136467963", "4041926156760989", "5051327156974083",
            "9001127186977017", "7081422166778180", "6081329156577163", "1061620166171240", "9051727136676330",
            "8061028136276395", "9031023310087418", "8091624370387501", "7001825320983594", "8071027330385587",
            "5061329340185640", "1011626380981663", "2091125320582666", "8081222300185659", "9091221380883722",
            "8081526300986715" };

    private static String[] bannerC = { "946462473", "945337434", "945337449", "945337468", "945337478",
            "945337489", "945337502", "945337522", "945337534", "945337545", "945368650", "945368668", "945368689",
            "945368701", "945368710", "945368719", "945368734", "945368748", "945368761", "945368775" };

    private static String[] splashAdC = { "887527191", "887354542", "887354544", "887354545", "887354549",
            "887354553", "887354554", "887354556", "887354557", "887354559", "887360150", "887360154", "887360157",
            "887360158", "887360160", "887360164", "887360167", "887360169", "887360171", "887360173" };

    private static String[] drawFreeC = { "945327356", "945337433", "945337447", "945337463", "945337476",
            "945337487", "945337500", "945337519", "945337531", "945337543", "945368647", "945368667", "945368688",
            "945368699", "945368709", "945368715", "945368731", "945368746", "945368759", "945368771" };

    private static String[] interactionC = { "946462488", "945337435", "945337451", "945337469", "945337479",
            "945337492", "945337505", "945337524", "945337536", "945337548", "945368652", "945368670", "945368692",
            "945368702", "945368711", "945368721", "945368735", "945368750", "945368762", "945368778" };

    private static String[] rewardC = { "946462481", "945337441", "945337456", "945337471", "945337484", "945337496",
            "945337514", "945337528", "945337541", "945337559", "945368654", "945368672", "945368696", "945368706",
            "945368713", "945368725", "945368745", "945368755", "945368768", "945368779" };

    private static AppActivity mAppActivity;

    private static GameUtils mInstace;

    private static UMRemoteConfig umRemoteConfig;

    private static int channelID;

    /**
     * Creates the instance lazily on first call; the static ad methods read the ratios and flags
     * through mInstace, so they throw NullPointerException if this has never run.
     */
    public static GameUtils getInstance() {
        if (mInstace == null) {
            mInstace = new GameUtils();
        }
        return mInstace;
    }

    /**
     * Each ratio is the probability of picking AdvertisingUtils. Math.random() returns a value in
     * [0,1), so 1 always picks AdvertisingUtils, 0 always picks AdTencentSDK, and 0.5 picks each
     * about half the time. With these defaults, splash and banner requests always go to
     * AdvertisingUtils.
     */
    private double randomInteraction = 0.5;
    private double randomSplash = 1;
    private double randomRewardVideo = 0.5;
    private double randomBanner = 1;
    private double randomFreeDraw = 0.5;

    /**
     * Each flag is true when the last show went to AdvertisingUtils. They start true, so a hide
     * before any show targets AdvertisingUtils. lastFreeDraw is shared by both draw-feed variants.
     */
    private boolean lastInteraction = true;
    private boolean lastBanner = true;
    private boolean lastFreeDraw = true;

    /**
     * Stores the activity and config manager in static fields; initConfig, sendEventToCocos and
     * getPhoneInfo depend on them being set here first. Auto-update mode is turned on in the
     * remote config settings.
     */
    public void init(AppActivity appActivity) {

        mAppActivity = appActivity;
        umRemoteConfig = UMRemoteConfig.getInstance();// 配置管理类
        umRemoteConfig.setConfigSettings(new RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(true)
                .build());
    }

    public void initConfig() {
        // Every ratio is parsed before any is assigned, so a missing or non-numeric key leaves all
        // ratios as they were.
        if (umRemoteConfig.getConfigValue("Interaction") != null) {
            // Double.parseDouble throws NullPointerException when any of the other four keys is
            // missing, and NumberFormatException on non-numeric text. Both are caught. For
            // example, "0.3" becomes a 30% chance of picking AdvertisingUtils.
            try {
                double interaction = Double.parseDouble(umRemoteConfig.getConfigValue("Interaction"));
                double splash = Double.parseDouble(umRemoteConfig.getConfigValue("Splash"));
                double rewardVideo = Double.parseDouble(umRemoteConfig.getConfigValue("RewardVideo"));
                double banner = Double.parseDouble(umRemoteConfig.getConfigValue("Banner"));
                double freeDraw = Double.parseDouble(umRemoteConfig.getConfigValue("freeDraw"));
                randomInteraction = interaction;
                randomSplash = splash;
                randomRewardVideo = rewardVideo;
                randomBanner = banner;
                randomFreeDraw = freeDraw;
            } catch (NumberFormatException | NullPointerException e) {
                Log.v("GAMEUTILS", "config无效:" + e);
                return;
            }

            // The values are joined without separators, so the defaults would print as
            // "0.51.00.51.00.5".
            Log.v("GAMEUTILS",
                    "初始化config:" + randomInteraction + randomSplash + randomRewardVideo + randomBanner + randomFreeDraw);

        }
    }

    /**
     * Serializes the map into a JavaScript call, so {type=win} becomes
     * cc.AndroidSDK.pushEvent({"type":"win"}). The evaluation is posted to the GL thread, where
     * the Cocos JS engine runs, so this method returns before the script executes.
     */
    public static void sendEventToCocos(Map map) {
        final String jsCode = "cc.AndroidSDK.pushEvent(" + new JSONObject(map) + ")";
        mAppActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Log.v("GAMEUTILS", "数据传送:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Reads three device identifiers and writes each one to the log, both raw and as an MD5 hash.
     * Nothing is returned. Colons are stripped from the MAC before hashing, so "AA:BB:CC" is
     * hashed as "AABBCC".
     */
    public static void getPhoneInfo() throws NoSuchAlgorithmException {
        Log.v("GAMEUTILS", "获取设备信息");
        String imei = mAppActivity.getIMEI2();
        Log.v("GAMEUTILS", "imei" + imei + "over");
        if (imei != "") {
            Log.v("GAMEUTILS", "imeimd5: " + mInstace.getMD5(imei));
        }

        String mac = mInstace.getNewMac();
        Log.v("GAMEUTILS", "mac" + mac);
        if (mac != "") {
            String macString = mac.replace(":", "");
            Log.v("GAMEUTILS", "mac" + macString);
            Log.v("GAMEUTILS", "macmd5 : " + mInstace.getMD5(macString));
        }

        String androidid = mAppActivity.getAndroidId2();
        Log.v("GAMEUTILS", "androidid" + androidid + "over");
        if (androidid != "") {
            Log.v("GAMEUTILS", "androididmd5: " + mInstace.getMD5(androidid));
        }

    }

    /**
     * Draws one random number per call and stores the outcome in lastBanner, which hideBanner uses
     * to choose the matching SDK.
     */
    public static void showBanner() throws JSONException {
        if (Math.random() < mInstace.randomBanner) {
            Log.v("GAMEUTILS", "显示穿山甲Banner广告");
            AdvertisingUtils.showBanner(bannerC[channelID]);
            mInstace.lastBanner = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯Banner广告");
            AdTencentSDK.showBanner(bannerT[channelID]);
            mInstace.lastBanner = false;
        }
    }

    public static void hideBanner() throws JSONException {
        if (mInstace.lastBanner) {
            Log.v("GAMEUTILS", "隐藏穿山甲Banner广告");
            AdvertisingUtils.hideBanner();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯Banner广告");
            AdTencentSDK.hideBanner();
        }
    }

    /**
     * Preloads the video on both SDKs, because showRewardVideoAd decides which one to use only at
     * show time. The argument 1 is passed through unchanged.
     */
    public static void loadRewardVideoAd() throws JSONException {
        Log.v("GAMEUTILS", "加载腾讯激励视频");
        AdTencentSDK.loadRewardVideoAd(rewardT[channelID]);
        Log.v("GAMEUTILS", "加载穿山甲激励视频");
        AdvertisingUtils.loadRewardVideoAd(rewardC[channelID], 1);
    }

    /**
     * Records no flag, since rewarded video has no hide method here.
     */
    public static void showRewardVideoAd() throws JSONException {

        if (Math.random() < mInstace.randomRewardVideo) {
            Log.v("GAMEUTILS", "显示穿山甲激励视频");
            AdvertisingUtils.showAd(rewardC[channelID]);
        } else {
            Log.v("GAMEUTILS", "显示腾讯激励视频");
            AdTencentSDK.showAd(rewardT[channelID]);
        }

    }

    /**
     * Invokes each SDK's load method as its show path. With the default randomSplash of 1, this
     * always takes the AdvertisingUtils branch.
     */
    public static void showSplashAd() throws JSONException {
        if (Math.random() < mInstace.randomSplash) {
            Log.v("GAMEUTILS", "显示穿山甲开屏视频");
            AdvertisingUtils.loadSplashAd(splashAdC[channelID]);
        } else {
            Log.v("GAMEUTILS", "显示腾讯开屏视频");
            AdTencentSDK.loadSplashAd(splashAdT[channelID]);
        }
    }

    public static void showInteractionExpressAd() throws JSONException {
        if (Math.random() < mInstace.randomInteraction) {
            Log.v("GAMEUTILS", "显示穿山甲插屏");
            AdvertisingUtils.showInteractionExpressAd(interactionC[channelID]);
            mInstace.lastInteraction = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯插屏");
            AdTencentSDK.showInteractionExpressAd(interactionT[channelID]);
            mInstace.lastInteraction = false;
        }
    }

    public static void hideInteractionExpressAd() throws JSONException {
        if (mInstace.lastInteraction) {
            Log.v("GAMEUTILS", "隐藏穿山甲插屏");
            AdvertisingUtils.hideInteractionExpressAd();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯插屏");
            AdTencentSDK.hideInteractionExpressAd();
        }
    }

    /**
     * Shares randomFreeDraw and lastFreeDraw with showViewDrawFeedAd, so whichever of the two ran
     * last decides where the next hide goes.
     */
    public static void showDrawFeedAd() throws JSONException {
        if (Math.random() < mInstace.randomFreeDraw) {
            Log.v("GAMEUTILS", "显示穿山甲信息流广告");
            AdvertisingUtils.showDrawFeedAd(drawFreeC[channelID]);
            mInstace.lastFreeDraw = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯信息流广告");
            AdTencentSDK.showDrawFeedAd(drawFreeT[channelID]);
            mInstace.lastFreeDraw = false;
        }

    }

    public static void showViewDrawFeedAd() throws JSONException {
        if (Math.random() < mInstace.randomFreeDraw) {
            Log.v("GAMEUTILS", "显示穿山甲信息流广告");
            AdvertisingUtils.showViewDrawFeedAd(drawFreeC[channelID]);
            mInstace.lastFreeDraw = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯信息流广告");
            // This branch passes a fixed id instead of drawFreeT[channelID], so it does not vary
            // by channel.
            AdTencentSDK.showViewDrawFeedAd("6081326357152303");
            mInstace.lastFreeDraw = false;
        }

    }

    public static void hideDrawFeedAd() throws JSONException {
        if (mInstace.lastFreeDraw) {
            Log.v("GAMEUTILS", "隐藏穿山甲信息流广告");
            AdvertisingUtils.hideDrawFeedAd();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯信息流广告");
            AdTencentSDK.hideDrawFeedAd();
        }
    }

    /**
     * Uses the same shared lastFreeDraw flag as hideDrawFeedAd.
     */
    public static void hideViewDrawFeedAd() throws JSONException {
        if (mInstace.lastFreeDraw) {
            Log.v("GAMEUTILS", "隐藏穿山甲信息流广告");
            AdvertisingUtils.hideViewDrawFeedAd();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯信息流广告");
            AdTencentSDK.hideViewDrawFeedAd();
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset. The 16-byte digest becomes a
     * 32-character lowercase hex string.
     */
    public static String getMD5(String val) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(val.getBytes());
        byte[] m = md5.digest();// 计算摘要
        return getString(m);
    }

    /**
     * Renders each byte as two lowercase hex digits. Negative bytes are shifted into 0..255 first,
     * so -1 gives 255 and then "ff". Values under 16 get a leading zero, so 10 gives "0a".
     */
    private static String getString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            int a = b[i];
            if (a < 0)
                a += 256;
            if (a < 16)
                sb.append("0");
            sb.append(Integer.toHexString(a));
        }
        return sb.toString();
    }

    // 先获取所有网络接口
    // 再从网络接口中找到wlan0
    // 再从wlan0中找到mac地址

    private static String getNewMac() {
        // Returns "" when no interface is named wlan0, when it has no hardware address, or when
        // enumeration throws. Otherwise it returns uppercase hex pairs joined by colons.
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // With %02X a Byte is formatted unsigned, so -86 gives "AA:". The trailing
                    // colon is removed after the loop.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
