/*
 * Stand-in for the Tencent GDT ad SDK, which no registry serves: no ad service is reached here.
 * An ad loads on the main thread for any non-empty placement id, as a plain solid-colour
 * placeholder with its format's word on it, and an empty id gets an error. A splash closes by
 * itself three seconds after it loads; a reward video that is shown grants its reward and closes.
 */
package com.qq.e.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class ADView extends TextView {

    public static final int BANNER = 0, INTERSTITIAL = 1, NATIVE_EXPRESS = 2, REWARD_VIDEO = 3, SPLASH = 4;
    private static final String[] NAMES = { "Banner", "Interstitial", "Feed", "Reward video", "Splash" };
    private static final int[] COLORS = { 0xFFC62828, 0xFFFFD54F, 0xFF4E342E, 0xFF37474F, 0xFFAD1457 };

    public interface ADListener {
        void onADReceive();

        void onNoAD(int code, String message);

        void onADClose(boolean rewarded);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mType;
    private final String mPosId;
    private ADListener mListener;

    public ADView(Context context, int type, String posId) {
        super(context);
        mType = type;
        mPosId = posId;
        setText(NAMES[type]);
        setTextColor(type == INTERSTITIAL ? Color.BLACK : Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(COLORS[type]);
    }

    public void loadAD(ADListener listener) {
        mListener = listener;
        mHandler.post(() -> {
            if (mPosId == null || mPosId.isEmpty()) {
                listener.onNoAD(5004, "empty placement id");
                return;
            }
            listener.onADReceive();
            if (mType == SPLASH) {
                mHandler.postDelayed(() -> listener.onADClose(false), 3000);
            }
        });
    }

    public void showAD() {
        mHandler.post(() -> mListener.onADClose(true));
    }
}
