/*
 * Only tracks a previewing flag on the main thread: quit clears it and drops pending work, and a
 * restart_preview message sets it again.
 */
package com.umbrella.im.xianxin.scan.zxing.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.net.CameraManager;
import app.net.CaptureManager;

import com.shengns.xmgou.R;

/** The scan's handler while the camera is open: previewing until quit, again on restart_preview. */
public class CaptureActivityHandler extends Handler {
    private boolean previewing = true;

    public CaptureActivityHandler(CaptureManager manager, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void quit() {
        previewing = false;
        // A null token removes every pending callback and message, so nothing queued earlier is
        // delivered after quit.
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.restart_preview) previewing = true;
    }
}
