/*
 * Stand-in for an ad loaded by the Pangle (CSJ) ad SDK: its view is a plain solid-colour
 * placeholder with the format's word on it, one colour per format.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTAd {

    private static final String[] NAMES = { "Banner", "Interstitial", "Draw feed", "Reward video", "Splash" };
    private static final int[] COLORS = { 0xFF1565C0, 0xFF2E7D32, 0xFFE65100, 0xFF6A1B9A, 0xFF00695C };

    public interface CloseListener {
        void onAdClose(boolean rewardVerified);
    }

    private final int mType;
    private final TextView mAdView;

    TTAd(Context context, int type) {
        mType = type;
        mAdView = new TextView(context);
        mAdView.setText(NAMES[type]);
        mAdView.setTextColor(Color.WHITE);
        mAdView.setGravity(Gravity.CENTER);
        mAdView.setBackgroundColor(COLORS[type]);
    }

    public View getAdView() {
        return mAdView;
    }

    /** A splash closes by itself three seconds after it is shown; a reward video grants its reward and closes. */
    public void show(CloseListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (mType == TTAdNative.SPLASH) {
            handler.postDelayed(() -> listener.onAdClose(false), 3000);
        } else if (mType == TTAdNative.REWARD_VIDEO) {
            handler.post(() -> listener.onAdClose(true));
        }
    }
}
