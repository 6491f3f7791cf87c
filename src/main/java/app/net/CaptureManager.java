/*
 * Runs a camera barcode scan and decodes still photos with ZXing, reporting each result or error
 * to a DecodeListener. The host calls onCreate once, then onResume and onPause in step with its
 * own lifecycle. The camera opens through initCamera2, either at once when a surface already
 * exists or later from surfaceCreated, because the class registers itself as the SurfaceHolder
 * callback. Opening builds a CaptureActivityHandler and computes framingRect from the on-screen
 * views. Decoded results come back through handleDecode, and the hasSurface flag decides which of
 * the two opening paths each lifecycle call takes.
 */
package app.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.shengns.xmgou.R;
import com.umbrella.im.xianxin.scan.zxing.utils.CaptureActivityHandler;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

public class CaptureManager implements SurfaceHolder.Callback {
    /**
     * 是否有预览
     */
    public boolean hasSurface = false;
    /**
     * 活动监控器
     */
    public ActivityIdleMonitor inactivityTimer;
    /**
     * 声音管理器
     */
    public BeepManager beepManager;
    /**
     * 照相机管理
     */
    public CameraManager cameraManager;
    /**
     * Created lazily in initCamera2 and set back to null in onPause; a null value means no preview
     * is running, which is what isPreviewing, getHandler and restartPreview check.
     */
    public CaptureActivityHandler cameraHandler;
    public DecodeResultHandler decodeHandler;
    /**
     * Stays null until calculateFramingRect runs after the camera opens, so handleDecode only adds
     * the frame size once a camera has been opened.
     */
    public Rect framingRect = null;
    public Activity activity;
    public View containerView;
    public View scanBox;
    public ImageView scanLine;
    public SurfaceView surfaceView = null;

    public final String tag = CaptureManager.class.getSimpleName();
    /**
     * Local record of the torch state; only toggleFlash reads and flips it.
     */
    public boolean flashOn = false;
    /**
     * Passed to the CaptureActivityHandler when initCamera2 creates one.
     */
    public int decodeMode;


    public DecodeListener callback;

    /**
     * Starts a DecodeThread bound to this manager and stores only the callback; activity, view and
     * camera fields stay null with this constructor.
     */
    public CaptureManager(DecodeListener callback) {
        //解码起
        DecodeThread decodeThread = new DecodeThread(this, 512);
        decodeThread.start();
        this.callback = callback;
    }

    public CaptureManager(Activity activity, SurfaceView surfaceView, View scanBox, View containerView, ImageView scanLine, int decodeMode, DecodeListener callback) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.scanBox = scanBox;
        this.containerView = containerView;
        this.scanLine = scanLine;
        this.callback = callback;
        this.decodeMode = decodeMode;
        // Moves the scan line from the top of its parent down to 90% of the parent's height; a
        // repeat count of -1 repeats it without end, and RESTART jumps back to the top every 4.5
        // seconds.
        TranslateAnimation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(4500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mAnimation);
    }

    /**
     * Reports false whenever no handler exists, such as before the camera opens or after onPause.
     */
    public boolean isPreviewing() {
        if (cameraHandler != null) {
            return cameraHandler.isPreviewing();
        }
        return false;
    }


    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * 获取扫描区域
     */
    public Rect getFramingRect() {
        return framingRect;
    }

    /**
     * 获取解码Handler
     */
    public Handler getHandler() {
        return cameraHandler;
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 错误通知
     */
    public void notifyError(Exception e) {
        callback.onError(e);
    }

    /**
     * 处理扫描结果
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        if (inactivityTimer != null) {
            inactivityTimer.startInactivityTask();
        }

        if (beepManager != null) {
            beepManager.playBeepAndVibrate();
        }

        if (framingRect != null) {
            bundle.putInt("width", framingRect.width());
        }
        if (framingRect != null) {
            bundle.putInt("height", framingRect.height());
        }

        // The decoded text is always stored under "result", whether or not a frame size was added.
        bundle.putString("result", rawResult.getText());

        if (callback != null) {
            callback.onResult(rawResult, bundle);
        }
    }

    /**
     * Needs a non-null holder and the cameraManager built in onCreate. An already open camera
     * returns early, since surfaceCreated and onResume can both reach this method. An IOException
     * or RuntimeException while opening reaches the callback as one permission-related Exception.
     */
    public void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            AudioLogger.INSTANCE.debug(tag, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openCamera(surfaceHolder);
            if (cameraHandler == null) {
                cameraHandler = new CaptureActivityHandler(this, cameraManager, decodeMode);
            }
            // Runs only after openCamera succeeds, so the rectangle uses the opened camera's
            // resolution.
            calculateFramingRect();
        } catch (IOException ioe) {
            AudioLogger.INSTANCE.debug(tag, ioe.getMessage());
            ioe.printStackTrace();
            callback.onError(new Exception("相机打开出错，请检查是否被禁止了该权限！"));
        } catch (RuntimeException e) {
            AudioLogger.INSTANCE.debug(tag, e.getMessage());
            e.printStackTrace();
            callback.onError(new Exception("相机打开出错，请检查是否被禁止了该权限！"));
        }
    }

    /**
     * Maps the container view into camera pixels with crossed axes: horizontal values scale by
     * cameraHeight/scanWidth and vertical ones by cameraWidth/scanHeight. Example: camera
     * 1920x1080, scan box 540x960, container at left 240 and top 500, size 600x600:
     * x=240*1080/540=480, y=500*1920/960=1000, width=height=1200, giving Rect(480,1000,1680,2200).
     * Multiplying before dividing keeps the integer division from losing more precision.
     */
    public void calculateFramingRect() {

        int cameraHeight = cameraManager.getCameraResolution().y;
        int cameraWidth = cameraManager.getCameraResolution().x;
        int[] containerLoc = new int[2];
        containerView.getLocationInWindow(containerLoc);

        int contrainerLeft = containerLoc[0];
        // Subtracts the status bar height from the window-relative top of the container.
        int containerTop = containerLoc[1] - this.getStatusBarHeight();
        int containerWidth = containerView.getWidth();
        int containerHeight = containerView.getHeight();
        int scanWidth = scanBox.getWidth();
        int scanHeight = scanBox.getHeight();

        int x = contrainerLeft * cameraHeight / scanWidth;
        int y = containerTop * cameraWidth / scanHeight;

        int width = containerWidth * cameraHeight / scanWidth;
        int height = containerHeight * cameraWidth / scanHeight;

        framingRect = new Rect(x, y, x + width, y + height);
    }

    /**
     * 生命周期：onResume
     */
    public void onResume() {
        // Must follow onCreate, which builds inactivityTimer and the camera manager used here.
        inactivityTimer.registerPowerReceiver();
        // The camera released in onPause opens again here if the surface is still alive.
        if (hasSurface) {
            initCamera2(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    /**
     * 生命周期：onPause
     */
    public void onPause() {
        // The handler is dropped before the camera is released, so the next initCamera2 builds a
        // fresh one.
        if (cameraHandler != null) {
            cameraHandler.quit();
            cameraHandler = null;
        }
        inactivityTimer.unregisterPowerReceiver();
        beepManager.close();
        cameraManager.releaseCamera();
        // If no surface is alive, the callback added in onCreate or onResume is still registered
        // and is removed here; onResume adds it again.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    /**
     * 生命周期：onCreate
     */
    public void onCreate() {
        // The camera manager gets the application context, not the activity itself.
        inactivityTimer = new ActivityIdleMonitor(activity);
        beepManager = new BeepManager(activity);
        cameraManager = new CameraManager(activity.getApplicationContext());
        // Cleared so the first initCamera2 after onCreate creates a new handler.
        cameraHandler = null;

        if (hasSurface) {
            initCamera2(surfaceView.getHolder());
        } else {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }

        inactivityTimer.registerPowerReceiver();
    }

    /**
     * 解码照片
     */
    public void decodePhoto(String photo) {
        // Decodes synchronously on the calling thread. The outcome is posted to a new
        // DecodeResultHandler with what=1 carrying the Result or what=0 carrying an Exception. A
        // bitmap that fails to load returns without any message.
        String filePath = photo;
        if (TextUtils.isEmpty(filePath)) {
            callback.onError(new Exception("photo url is null!"));
        }
        decodeHandler = new DecodeResultHandler(this);

        Map<DecodeHintType, Object> hints = DecodeThread.decodeHints();
        // Adds the utf-8 character set to the hints from DecodeThread.decodeHints before decoding.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        Bitmap scanBitmap = BitmapDecoder.decodeFile(filePath);

        if (scanBitmap == null) {
            return;
        }

        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(bitmap, hints);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = result;
            decodeHandler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = new Exception("图片有误，或者图片模糊！");
            decodeHandler.sendMessage(msg);
        }
    }

    /**
     * 重新预览
     */
    public void restartPreview() {
        if (cameraHandler != null) {
            // Does nothing while no handler exists, for example before the camera opens or after
            // onPause.
            cameraHandler.sendEmptyMessage(R.id.restart_preview);
        }
    }

    /**
     * 切换闪光灯
     */
    public void toggleFlash() {
        // Switches the torch first, then flips flashOn, so the flag follows each call.
        if (flashOn) {
            cameraManager.turnFlashOff();
        } else {
            cameraManager.turnFlashOnTorch();
        }
        flashOn = !flashOn;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A null holder is only logged here; the initCamera2 call below then throws
        // IllegalStateException.
        if (surfaceHolder == null) {
            AudioLogger.INSTANCE.debug(tag, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first creation after a destroy opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera itself is released in onPause.
        hasSurface = false;
    }
}
