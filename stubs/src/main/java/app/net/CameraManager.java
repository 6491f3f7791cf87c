package app.net;

import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the QR scanner's camera manager: the camera is a device, and this machine has none.
 * Opening it fails as a camera the app may not use does, so the scan screen reads a picture the
 * user picks instead.
 */
public final class CameraManager {

    public CameraManager(Context context) {
    }

    public boolean isOpen() {
        return false;
    }

    public void openCamera(SurfaceHolder holder) throws IOException {
        throw new IOException("no camera");
    }

    public Point getCameraResolution() {
        return new Point();
    }

    public void turnFlashOnTorch() {
    }

    public void turnFlashOff() {
    }

    public void releaseCamera() {
    }
}
