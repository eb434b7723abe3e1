/*
 * Stand-in for the Cocos2d-x engine's activity, which no registry serves: no GL surface or script
 * engine runs here. A plain coloured FrameLayout stands for the game's surface, and the main
 * looper stands for the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private final Handler mGLThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout gameSurface = new FrameLayout(this);
        gameSurface.setBackgroundColor(Color.rgb(20, 50, 30));
        setContentView(gameSurface);
    }

    /** Queues the task to run later on the thread that stands for the GL thread. */
    public void runOnGLThread(Runnable runnable) {
        // This stub posts to the main looper, where Cocos2d-x queues the task on its GL surface's
        // render thread.
        mGLThread.post(runnable);
    }
}
