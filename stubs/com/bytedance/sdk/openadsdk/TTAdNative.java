/*
 * Stand-in for the Pangle (CSJ) ad SDK's loader, which no registry serves: no ad service is
 * reached here. It answers on the main thread, loads a placeholder ad for any non-empty code id
 * and reports an error for an empty one.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    public static final int BANNER = 0, INTERACTION = 1, DRAW_FEED = 2, REWARD_VIDEO = 3, SPLASH = 4;

    public interface LoadListener {
        void onError(int code, String message);

        void onAdLoaded(TTAd ad);
    }

    private final Context mContext;

    public TTAdNative(Context context) {
        mContext = context;
    }

    public void loadAd(int type, String codeId, LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (codeId == null || codeId.isEmpty()) {
                listener.onError(40004, "empty code id");
            } else {
                listener.onAdLoaded(new TTAd(mContext, type));
            }
        });
    }
}
