/*
 * Feeds download results into a GifImageDrawable through its static accessors. On success the
 * frames become the drawable's source, working bitmaps are sized to them, and the first animation
 * step is scheduled. On error the drawable's loader is told once and the drawable is handed to
 * DrawableCache.
 */
package app.net;

import android.graphics.Bitmap;

import com.valnezo.app.scheduler.ThreadMode;

/**
 * 图像加载回调
 */
public class ImageLoadCallback2 extends ImageCache.DownloadCallback {

    //<editor-fold desc="变量">
    public final GifImageDrawable owner;
    //</editor-fold>

    //<editor-fold desc="Override 属性 事件回调">
    @Override
    public void onSuccess(GifFrames response) {
        applyFrames(response);
    }

    @Override
    public void onError(int code, String errorMessage) {
        // The loader is cleared after notifying it, so a second error finds it null and sends
        // nothing.
        GifImageDrawable.setLoading(owner, true);
        if (GifImageDrawable.getLoader(owner) != null) {
            GifImageDrawable.getLoader(owner).onError(code, "Failed loading image.");
            GifImageDrawable.setLoader(owner, null);
        }
        DrawableCache.enqueue(owner);
    }
    //</editor-fold>

    //<editor-fold desc="方法">
    public ImageLoadCallback2(GifImageDrawable owner, ThreadMode handler) {
        super(handler);
        this.owner = owner;
    }

    /**
     * 应用帧
     *
     * @param frames 帧数据
     */
    public void applyFrames(GifFrames frames) {
        GifImageDrawable.setFrameSource(owner, frames);

        // Only an animated source gets the three ARGB_8888 buffers, each frames.getWidth() by
        // frames.getHeight(). A single frame allocates none.
        if (GifImageDrawable.getFrameSource(owner).hasMultipleFrames()) {
            GifImageDrawable.setFrameBitmap(owner, Bitmap.createBitmap(frames.getWidth(), frames.getHeight(), Bitmap.Config.ARGB_8888));
            GifImageDrawable.setRoundBitmap(owner, Bitmap.createBitmap(frames.getWidth(), frames.getHeight(), Bitmap.Config.ARGB_8888));
            GifImageDrawable.setDisplayBitmap(owner, Bitmap.createBitmap(frames.getWidth(), frames.getHeight(), Bitmap.Config.ARGB_8888));
        }

        //Kick off the animation
        GifImageDrawable.scheduleNext(owner);

    }
    //</editor-fold>
}
