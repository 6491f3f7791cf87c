/*
 * Acts on a finished download by turning the downloaded source file into animation frames for the
 * wrapped callback, then saving them. The Void response carries nothing and only signals
 * completion; onError passes the code through with a fixed message.
 */
package app.net;

import com.valnezo.app.scheduler.ThreadMode;

import java.io.File;

public final class GifFrameCallback extends Dispatcher.BaseHandler {

    //<editor-fold desc="变量">
    public final File sourceFile;
    public final File framesDir;
    public final File outputFile;
    public final ImageCache.DownloadCallback callback;
    //</editor-fold>


    //<editor-fold desc="方法">
    public GifFrameCallback(ThreadMode handler, File sourceFile, File framesDir, ImageCache.DownloadCallback callback, File outputFile) {
        super(handler);
        this.sourceFile = sourceFile;
        this.framesDir = framesDir;
        this.callback = callback;
        this.outputFile = outputFile;
    }

    @Override
    public void onSuccess(Object response) {
        onDownloaded((Void) response);
    }

    public void onDownloaded(Void response) {
        // Frames are extracted into a "frames" subdirectory of framesDir; a null result means
        // extraction gave nothing usable.
        GifFrames gifFrames = FrameLoader.loadFrames(sourceFile, new File(framesDir, "frames"));
        //Single frame is fallback behavior.
        if (gifFrames == null) {
            gifFrames = GifFrames.singleFrame(sourceFile);
        }
        callback.onSuccess(gifFrames);

        // Saving comes after the callback, so a failed save is only printed and never reaches the
        // caller.
        try {
            gifFrames.save(outputFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
        callback.onError(code, "Image does not exist in the cache and I failed downloading it.");
    }
    //</editor-fold>
}
