/*
 * Drawable that shows a loading placeholder while loading is set, a fallback while the image is
 * not released, and otherwise the current frame scaled into its bounds, optionally clipped to
 * rounded corners. The constructor calls reload, which starts an ImageCache download. Later,
 * scheduleNext sets released, reports success through the loader and starts a FrameDecoder on the
 * shared executor. Each decoder decodes or reuses a cached frame, applies GIF disposal, composes
 * the frame onto frameBitmap and swaps it into displayBitmap. It then posts a FrameScheduler,
 * which starts the next decoder after the frame delay. A generation counter ties each chain to one
 * start, so a restart stops older chains.
 */
package app.net;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.valnezo.sdk.codec.gif.GifDecoder;

import java.io.File;
import java.lang.ref.WeakReference;

public class GifImageDrawable extends Drawable {

    /**
     * fallbackDrawable is drawn when neither loading nor released holds; loadingDrawable is drawn
     * while loading is true; either may be null, and then nothing is drawn in that state.
     */
    public final Drawable fallbackDrawable;
    public final Drawable loadingDrawable;

    /**
     * frameBitmap is the composite that successive frames are drawn onto; applyDisposal clears
     * parts of it and composeFrame draws into it, and it is set through setFrameBitmap.
     */
    public Bitmap frameBitmap;
    public boolean loading;

    /**
     * Every FrameDecoder and FrameScheduler rechecks running, so clearing it ends the chain at its
     * next step; loader receives postSuccess once, when released first becomes true, and is then
     * nulled.
     */
    public boolean running;
    public Dispatcher.BaseHandler loader;

    /**
     * hasAlpha stores applyDisposal's last result, true when the previous frame asked for
     * restore-to-background, so the next step clears frameRect first; currentFrame is the index of
     * the next frame to decode.
     */
    public boolean hasAlpha;
    public int currentFrame;

    /**
     * Pre-incremented before each new FrameDecoder chain; a decoder or scheduler whose stored
     * value no longer matches stops. The first start turns MIN_VALUE into MIN_VALUE + 1.
     */
    public int generation = Integer.MIN_VALUE;

    public final Matrix matrix = new Matrix();
    /**
     * displayBitmap is what draw renders; pushFrame swaps it with drawBuffer, and still images are
     * assigned to it directly.
     */
    public Bitmap displayBitmap;

    /**
     * frameRect holds left, top, right, bottom of the area to clear before the next frame, filled
     * by applyDisposal; clearPaint gets SRC mode in the constructor so that fill replaces pixels,
     * alpha included, instead of blending.
     */
    public final int[] frameRect = {-1, 0, 0, 0};
    public Bitmap drawBuffer;
    public final Paint clearPaint = new Paint();

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    public boolean centerCrop;

    /**
     * Clears drawBuffer to transparent, copies the composed frame into it at the origin, then
     * swaps the two buffers, so displayBitmap always holds a finished frame while frameBitmap
     * keeps changing. drawBuffer must already be a bitmap large enough for the frame; it is set
     * through setRoundBitmap.
     */
    public void pushFrame(Bitmap bitmap) {
        Canvas canvas = new Canvas(drawBuffer);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmap, 0, 0, null);

        Bitmap tmp = displayBitmap;
        displayBitmap = drawBuffer;
        drawBuffer = tmp;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * A chain starts only on a false-to-true change, and the pre-increment makes any pending chain
     * from an earlier run stale. Setting false cancels nothing queued; those tasks find running
     * false, and the chain ends at the next FrameScheduler.
     */
    synchronized public void setRunning(boolean running) {
        if (!this.running && running) {
            ExecutorHolder.getInstance().execute(new FrameDecoder(this, ++generation));
        }
        this.running = running;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * roundRect is the full-bounds shape for the corners, bitmapRect the bitmap's extent after the
     * matrix; a cornerRadius of 0 or less turns rounding off.
     */
    public final RectF roundRect = new RectF();
    public final RectF bitmapRect = new RectF();
    public int cornerRadius = 0;

    /**
     * roundCanvas draws into roundBitmap; roundPaint is a default Paint used only to draw the mask
     * shape.
     */
    public Canvas roundCanvas = null;

    public Paint roundPaint = null;
    /**
     * Reused as the output rectangle of ScaleUtils.fitRect, so fitting placeholders allocates
     * nothing per draw.
     */
    public final Rect scaledBounds = new Rect();

    /**
     * While cornerRadius is positive, keeps roundBitmap an ARGB_8888 bitmap of exactly the bounds
     * size, recycling and recreating it on any size change. Empty or negative bounds leave the
     * current buffer as it is. A radius of 0 or less recycles the buffer and drops its canvas.
     */
    private void updateRoundBuffer() {
        if (cornerRadius > 0) {
            Rect bounds = getBounds();
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;

            if (width > 0 && height > 0) {
                if (roundBitmap == null) {
                    roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    roundCanvas = new Canvas(roundBitmap);
                } else {
                    if (roundBitmap.getWidth() != width || roundBitmap.getHeight() != height) {
                        roundBitmap.recycle();
                        roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        roundCanvas = new Canvas(roundBitmap);
                    }
                }
            }
        } else {
            if (roundBitmap != null) {
                roundCanvas = null;
                roundBitmap.recycle();
                roundBitmap = null;
            }
        }
    }

    /**
     * maskPaint uses SRC_IN so the bitmap keeps only pixels where the mask shape was drawn.
     * released becomes true once the image is ready and frames may be decoded and drawn, and is
     * false while a download is pending.
     */
    public Bitmap roundBitmap = null;
    public Paint maskPaint = null;
    public boolean released = false;

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The base class must store the bounds first, because updateRoundBuffer reads them back
        // through getBounds.
        super.setBounds(left, top, right, bottom);
        updateRoundBuffer();
    }

    /**
     * Both paints are created lazily the first time a positive radius arrives. A radius of 0 or
     * less only stores the value; the old buffer stays until the next setBounds frees it, and draw
     * ignores it meanwhile because it checks cornerRadius.
     */
    public void setRoundRadius(int radius) {
        cornerRadius = radius;
        if (cornerRadius > 0) {
            if (roundPaint == null) {
                roundPaint = new Paint();
            }

            if (maskPaint == null) {
                maskPaint = new Paint();
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            updateRoundBuffer();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        int viewWidth =  bounds.width();
        int viewHeight = bounds.height();

        // Placeholders are drawn at their intrinsic size, fitted into the bounds by
        // ScaleUtils.fitRect; loading wins over every other state.
        if (loading) {
            if (loadingDrawable != null) {
                loadingDrawable.setBounds(ScaleUtils.fitRect(loadingDrawable.getIntrinsicWidth(), loadingDrawable.getIntrinsicHeight(),
                        viewWidth, viewHeight, scaledBounds));
                loadingDrawable.draw(canvas);
            }
        } else if (!released) {
            if (fallbackDrawable != null) {
                fallbackDrawable.setBounds(ScaleUtils.fitRect(fallbackDrawable.getIntrinsicWidth(), fallbackDrawable.getIntrinsicHeight(),
                    viewWidth, viewHeight, scaledBounds));
                fallbackDrawable.draw(canvas);
            }
        } else if (displayBitmap != null) {
            matrix.reset();

            // ratioX fits the width, and finalScaledHeight shows whether the height then
            // overflows. Example: view 200x100 and bitmap 100x100 give ratioX 2 and height 200,
            // which is more than 100. centerCrop scales by 2 and shifts by (100-200)/2 = -50,
            // cropping top and bottom. Fit mode uses ratioY 1, width 100, shifted right by
            // (200-100)/2 = 50.
            final float ratioX = (float) viewWidth / displayBitmap.getWidth();
            final float finalScaledHeight = ratioX * displayBitmap.getHeight();

            if (centerCrop) {
                if (finalScaledHeight > viewHeight) {
                    matrix.postScale(ratioX, ratioX);
                    matrix.postTranslate(0, (float) (viewHeight - finalScaledHeight)/2);
                } else {
                    final float ratioY = (float) viewHeight / displayBitmap.getHeight();
                    final float finalScaledWidth = ratioY * displayBitmap.getWidth();

                    // scale it to fill the height, center it horizontally
                    matrix.postScale(ratioY, ratioY);
                    matrix.postTranslate((float) (viewWidth - finalScaledWidth)/2, 0);
                }
            } else {
                if (finalScaledHeight > viewHeight) {
                    // scale it to fill the height, center it horizontally
                    final float ratioY = (float) viewHeight / displayBitmap.getHeight();
                    final float finalScaledWidth = ratioY * displayBitmap.getWidth();
                    matrix.postScale(ratioY, ratioY);
                    matrix.postTranslate((float) (viewWidth - finalScaledWidth)/2, 0);
                } else {
                    matrix.postScale(ratioX, ratioX);
                    matrix.postTranslate(0, (float) (viewHeight - finalScaledHeight)/2);
                }
            }

            // Rounding needs a live buffer, so until setBounds has given a positive size the
            // bitmap is drawn unclipped.
            if (cornerRadius > 0 && roundBitmap != null && !roundBitmap.isRecycled() && roundCanvas != null) {
                roundRect.left = 0;
                roundRect.top = 0;
                roundRect.right = viewWidth;
                roundRect.bottom = viewHeight;

                // The shape is redrawn every time so the mask always matches the current bounds.
                // It is painted only where the bitmap lands, so what the bitmap does not cover
                // (fit mode) stays transparent.
                roundCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                bitmapRect.set(0, 0, displayBitmap.getWidth(), displayBitmap.getHeight());
                matrix.mapRect(bitmapRect);
                // The clip is saved and restored so that it limits only the mask shape, not the
                // bitmap drawn next.
                int saveCount = roundCanvas.save();
                roundCanvas.clipRect(bitmapRect);
                roundCanvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, roundPaint);
                roundCanvas.restoreToCount(saveCount);
                roundCanvas.drawBitmap(displayBitmap, matrix, maskPaint);

                // roundBitmap is sized to the bounds but drawn at the canvas origin, not offset by
                // bounds.left and bounds.top.
                canvas.drawBitmap(roundBitmap, 0, 0, null);
            } else {
                canvas.drawBitmap(displayBitmap, matrix, null);
            }
        }
    }


    /**
     * Alpha and colour filters are ignored, and getOpacity always reports TRANSLUCENT whatever the
     * frame contains.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * frameSource stays null until it is set through setFrameSource, and reload clears it;
     * cacheDir and cacheKey go to ImageCache.download, and a null cacheDir skips the download.
     */
    public GifFrames frameSource;

    public final String cacheDir;
    public final String cacheKey;

    @Override
    public int getIntrinsicHeight() {
        // frameSource is read once into a local, so a concurrent reload nulling it cannot break
        // the check; with no frames the Drawable default is returned.
        GifFrames gf = frameSource;
        return gf == null ? super.getIntrinsicHeight() : gf.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        GifFrames gf = frameSource;
        return gf == null ? super.getIntrinsicWidth() : gf.getWidth();
    }

    /**
     * Runs one animation step on the executor. It holds the drawable only weakly, so a pending
     * step does not keep it alive, and carries the generation it was started for.
     */
    public static class FrameDecoder implements Runnable {
        public final WeakReference<GifImageDrawable> reference;
        public final int generationAtDecode;
        public FrameDecoder(GifImageDrawable drawable, int generation) {
            reference = new WeakReference<>(drawable);
            generationAtDecode = generation;
        }

        /**
         * Draws the new frame at its offset onto the composite. For RESTORE_TO_PREVIOUS it draws
         * onto a mutable ARGB_8888 copy, leaving previousFrame unchanged for the next frame.
         * Otherwise previousFrame itself is modified and returned.
         */
        private Bitmap composeFrame(int frame, GifFrames gif, Bitmap thisFrame, Bitmap previousFrame) {
            final int[] offsets = gif.getOffset(frame);
            final com.valnezo.sdk.codec.gif.GraphicControl.DisposalMethod disposalMethod = gif.getDisposal(frame);

            Bitmap drawTo = previousFrame;

            switch (disposalMethod) {
                case RESTORE_TO_PREVIOUS:
                    drawTo = drawTo.copy(Bitmap.Config.ARGB_8888, true);
                    break;
                default:
                    break;
            }

            Canvas frameCanvas = new Canvas(drawTo);
            frameCanvas.drawBitmap(thisFrame, offsets[0], offsets[1], null);
            return drawTo;
        }

        /**
         * The next step goes through the background handler and a FrameScheduler, which rechecks
         * the drawable's state before decoding again; delay is in milliseconds.
         */
        private void postNext(int delay) {
            com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.postDelayed(new FrameScheduler(reference, generationAtDecode), delay);
        }

        /**
         * Frame 0 fills the whole composite with its background colour. A later frame first clears
         * frameRect to the previous frame's background colour, but only when the last step
         * returned true. If this frame asks for RESTORE_TO_BACKGROUND_COLOR, its area is recorded
         * and true is returned. Example: offset (10, 20) with a 30x40 frame gives frameRect [10,
         * 20, 40, 60].
         */
        private boolean applyDisposal(int frame, boolean hasAlpha, int[] frameRect, GifFrames frames,
                                    Bitmap currentFrame, Bitmap previousFrame, Paint clearPaint) {
            if (frame == 0) {
                Canvas canvas = new Canvas(previousFrame);
                canvas.drawColor(frames.getBackgroundColor(0), PorterDuff.Mode.SRC);
            } else {
                // clear previous frame
                if (hasAlpha) {
                    Canvas canvas = new Canvas(previousFrame);
                    clearPaint.setColor(frames.getBackgroundColor(frame - 1));
                    canvas.drawRect(frameRect[0], frameRect[1], frameRect[2], frameRect[3], clearPaint);
                }
            }

            if (frames.getDisposal(frame) == com.valnezo.sdk.codec.gif.GraphicControl.DisposalMethod.RESTORE_TO_BACKGROUND_COLOR) {
                int[] offsets = frames.getOffset(frame);
                frameRect[0] = offsets[0];
                frameRect[1] = offsets[1];
                frameRect[2] = offsets[0] + currentFrame.getWidth();
                frameRect[3] = offsets[1] + currentFrame.getHeight();
                return true;
            }
            return false;
        }

        @Override
        public void run() {
            GifImageDrawable drawable = reference.get();
            boolean released = drawable != null && getIsReleased(drawable);
            boolean running = drawable != null && getIsRunning(drawable);

            boolean isCurrentGeneration = drawable != null && generationAtDecode == getFrameIndex(drawable);
            boolean hasCallback = drawable != null && drawable.getCallback() != null;

            // All four checks must pass; hasCallback is false while no Drawable.Callback is set.
            if (released && running && isCurrentGeneration && hasCallback) {
                GifFrames frames = getFrameSource(drawable);
                // With no frames the chain ends here without posting another step.
                if (frames != null) {
                    int delay = 100;

                    File frame = frames.getFile(getCurrentFrame(drawable));
                    if (frame != null && frame.exists()) {
                        // Each frame file's absolute path is its own BitmapCache key, so after the
                        // first loop through the animation, frames come from the cache.
                        String cacheKey = frame.getAbsolutePath();
                        Bitmap low = BitmapCache.get(cacheKey);
                        boolean isAnimation = frames.hasMultipleFrames();
                        if (isAnimation) {
                            delay = frames.getDelay(getCurrentFrame(drawable));
                            if (low == null) {
                                Bitmap bitmap = GifDecoder.decode(frame.getAbsolutePath());
                                low = bitmap;
                                BitmapCache.put(cacheKey, bitmap);
                            }

                            if (low != null) {
                                // Disposal must run before composeFrame because it prepares the
                                // composite the frame is drawn onto; its result becomes hasAlpha
                                // for the following step.
                                setHasAlpha(drawable, applyDisposal(getCurrentFrame(drawable), isHasAlpha(drawable),
                                        getFrameRect(drawable), getFrameSource(drawable),
                                        low, getFrameBitmap(drawable), getClearPaint(drawable)));
                                Bitmap nextFrame = composeFrame(getCurrentFrame(drawable), getFrameSource(drawable), low, getFrameBitmap(drawable));
                                drawable.pushFrame(nextFrame);

                                // The index wraps around: with 5 frames, index 4 goes back to 0.
                                setCurrentFrame(drawable, (getCurrentFrame(drawable) < getFrameSource(drawable).getFrameCount() - 1) ? getCurrentFrame(drawable) + 1 : 0);

                                // State is checked again because the drawable may have been
                                // stopped or restarted during decoding; a delay of 0 or less
                                // becomes 100 ms.
                                if (getIsReleased(drawable) && getIsRunning(drawable) && generationAtDecode == getFrameIndex(drawable)) {
                                    postNext(delay > 0 ? delay : 100);
                                }
                            } else {
                                // A failed decode of an animation frame retries after one second
                                // and returns before DrawableCache.enqueue.
                                postNext(1000);
                                return;
                            }
                        } else {
                            // A still image is assigned to displayBitmap directly, with no
                            // composition, and a successful still posts no further step, so its
                            // chain ends here.
                            if (low == null) {
                                Bitmap bitmap = BitmapFactory.decodeFile(frame.getAbsolutePath());
                                low = bitmap;
                                BitmapCache.put(cacheKey, bitmap);
                            }

                            if (low != null) {
                                setDisplayBitmap(drawable, low);
                            } else {
                                postNext(1000);
                            }
                        }
                        DrawableCache.enqueue(drawable);
                    } else {
                        // reload clears frameSource and, when cacheDir is set, downloads the file
                        // again.
                        Log.w("DTApi", "Image file lost, reloading...");
                        resetState(drawable);
                    }
                }
            } else {
                // not ready to draw yet, try again later
                if (drawable != null) {
                    // FrameScheduler repeats these checks, so if drawing is still not possible
                    // then, the chain ends there instead of polling indefinitely.
                    postNext(100);
                }
            }
        }
    }

    /**
     * Returns the generation counter, not currentFrame.
     */
    public static int getFrameIndex(GifImageDrawable drawable) {
        return drawable.generation;
    }

    /**
     * Runs on the background handler after the frame delay, sharing the decoder's WeakReference
     * and generation, and starts a new FrameDecoder only if every check still passes.
     */
    public static class FrameScheduler implements Runnable {
        public final WeakReference<GifImageDrawable> reference;
        public final int generationAtSchedule;

        public FrameScheduler(WeakReference<GifImageDrawable> reference, int generation) {
            this.reference = reference;
            this.generationAtSchedule = generation;
        }

        @Override
        public void run() {
            GifImageDrawable drawable = reference.get();
            if (drawable != null && getIsReleased(drawable) && getIsRunning(drawable)
                    && generationAtSchedule == getFrameIndex(drawable)
                    && drawable.getCallback() != null) {
                ExecutorHolder.getInstance().execute(new FrameDecoder(drawable, generationAtSchedule));
            }
        }
    }

    /**
     * These static accessors read or write one field each, without locking, for use by the nested
     * runnables; the setters return the value they store.
     */
    public static Paint getClearPaint(GifImageDrawable drawable) {
        return drawable.clearPaint;
    }

    public static int[] getFrameRect(GifImageDrawable drawable) {
        return drawable.frameRect;
    }

    public static boolean getIsRunning(GifImageDrawable drawable) {
        return drawable.running;
    }

    public static boolean getIsReleased(GifImageDrawable drawable) {
        return drawable.released;
    }

    public static Bitmap getFrameBitmap(GifImageDrawable drawable) {
        return drawable.frameBitmap;
    }

    public static GifFrames getFrameSource(GifImageDrawable drawable) {
        return drawable.frameSource;
    }

    public static boolean isHasAlpha(GifImageDrawable drawable) {
        return drawable.hasAlpha;
    }

    public static int setCurrentFrame(GifImageDrawable drawable, int frame) {
        drawable.currentFrame = frame;
        return frame;
    }

    public static boolean setHasAlpha(GifImageDrawable drawable, boolean a) {
        drawable.hasAlpha = a;
        return a;
    }

    public static int getCurrentFrame(GifImageDrawable drawable) {
        return drawable.currentFrame;
    }

    public static Bitmap setDisplayBitmap(GifImageDrawable drawable, Bitmap bitmap) {
        drawable.displayBitmap = bitmap;
        return bitmap;
    }

    /**
     * Runs the synchronized reload.
     */
    public static void resetState(GifImageDrawable drawable) {
        drawable.reload();
    }

    @Override
    public void setBounds(Rect bounds) {
        this.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public static GifFrames setFrameSource(GifImageDrawable drawable, GifFrames frames) {
        drawable.frameSource = frames;
        return frames;
    }

    public static Dispatcher.BaseHandler getLoader(GifImageDrawable drawable) {
        return drawable.loader;
    }

    public static Dispatcher.BaseHandler setLoader(GifImageDrawable drawable, Dispatcher.BaseHandler task) {
        drawable.loader = task;
        return task;
    }

    /**
     * Runs the synchronized advanceFrame: marks the image ready and starts a fresh decoding chain.
     */
    public static void scheduleNext(GifImageDrawable drawable) {
        drawable.advanceFrame();
    }

    /**
     * Sets drawBuffer, the bitmap pushFrame draws into, not roundBitmap.
     */
    public static Bitmap setRoundBitmap(GifImageDrawable drawable, Bitmap bitmap) {
        drawable.drawBuffer = bitmap;
        return bitmap;
    }

    public static boolean setLoading(GifImageDrawable drawable, boolean l) {
        drawable.loading = l;
        return l;
    }

    public static Bitmap setFrameBitmap(GifImageDrawable drawable, Bitmap bitmap) {
        drawable.frameBitmap = bitmap;
        return bitmap;
    }

    /**
     * Marks the image ready and reports success through the loader once, then starts a new chain if the
     * drawable is running.
     */
    private synchronized void advanceFrame() {
        if (!released) {
            released = true;
            if (loader != null) {
                loader.postSuccess(null);
                loader = null;
            }
        }

        // Each call bumps generation, so a chain already running goes stale and only the new one
        // keeps advancing frames.
        if (running) {
            ExecutorHolder.getInstance().execute(new FrameDecoder(this, ++generation));
        }
    }

    private synchronized void reload() {
        // loading and frameSource are cleared first, so draw and the intrinsic sizes see no frames
        // while reloading.
        loading = false;
        frameSource = null;
        if (cacheDir != null) {
            // With a cacheDir, released is cleared so the fallback shows during the download,
            // which reports back through ImageLoadCallback2 on the Heavy thread mode. Without one,
            // the image is marked ready at once and success is reported once, but no chain is
            // started.
            if (released) {
                released = false;
            }
            ImageCache.download(cacheDir, cacheKey, new ImageLoadCallback2(this, com.valnezo.app.scheduler.ThreadMode.Heavy));
        } else {
            if (!released) {
                released = true;
                if (loader != null) {
                    loader.postSuccess(null);
                    loader = null;
                }
            }
        }
    }

    /**
     * With isSmall, both placeholders come from DrawableResources; otherwise there are none.
     */
    public GifImageDrawable(String dir, String cacheKey, Resources resources, boolean isSmall,
                            ResultCallback2 resultCallback) {
        this(dir, cacheKey,
                isSmall ? resources.getDrawable(DrawableResources.getInstance().loadingDrawableId) : null,
                isSmall ? resources.getDrawable(DrawableResources.getInstance().failureDrawableId) : null, resultCallback);
    }

    public static GifImageDrawable create(String path, Resources resources, boolean isSmallFallback, Drawable fallbackImage, boolean isSmallLoading, Drawable loadingImage, ResultCallback2 handler) {
        // A null path returns null, and path is passed as cacheDir with a null cacheKey. With both
        // small flags set, the given images are used directly. With only one set, that image is
        // paired with a resource drawable. With neither, the resources-only constructor is used.
        if (path != null) {
            if (!isSmallFallback || !isSmallLoading) {
                if (isSmallFallback) {
                    return new GifImageDrawable(path, null, resources, true, fallbackImage, handler);
                } else if (isSmallLoading) {
                    return new GifImageDrawable(path, null, resources, false, loadingImage, handler);
                } else {
                    return new GifImageDrawable(path, null, resources, true, handler);
                }
            }

            return new GifImageDrawable(path, null, fallbackImage, loadingImage, handler);
        }
        return null;
    }

    /**
     * smallImage fills one placeholder slot and a DrawableResources drawable fills the other, with
     * isSmall choosing which.
     */
    public GifImageDrawable(String dir, String cacheKey, Resources resources, boolean isSmall,
                            Drawable smallImage, ResultCallback2 resultCallback) {
        this(dir, cacheKey,
                isSmall ? smallImage : resources.getDrawable(DrawableResources.getInstance().loadingDrawableId),
                isSmall ? resources.getDrawable(DrawableResources.getInstance().failureDrawableId) : smallImage, resultCallback);
    }

    public GifImageDrawable(String dir, String cacheKey, Drawable failure, Drawable loading,
                     ResultCallback2 callback) {
        // All fields must be set before the final reload, which reads cacheDir and may call
        // loader. A null callback leaves loader null, so readiness is reported to no one.
        cacheDir = dir;
        this.cacheKey = cacheKey;

        released = false;
        this.running = true;
        this.fallbackDrawable = failure;
        this.loadingDrawable = loading;
        this.loader = callback != null ? new DownloadTask(this, com.valnezo.app.scheduler.ThreadMode.UI, callback) : null;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        reload();
    }
}
