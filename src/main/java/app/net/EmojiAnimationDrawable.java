/*
 * Drawable that shows one frame at a time of an emoji image, taking frame files from a GIF frame
 * cache or a single thumbnail. refresh sets the bounds and builds the frame info. When no valid
 * frame info exists, it tries to extract the GIF into the cache. It then loads the next frame
 * bitmap through a shared bitmap cache. advanceFrame and getFrameDuration step through the frames
 * in a loop, and a weak-reference handler notifies the listener by guid when loading finds no
 * frame info.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;

public class EmojiAnimationDrawable extends AnimationDrawable {

    public EmojiInfo2 emoji;
    public long lastFrameTime;
    /**
     * Index of the frame currently shown; the next frame loaded is this index plus one, wrapped by
     * the frame count.
     */
    public int frameIndex = 0;
    public Handler frameHandler = new FrameHandler(this);
    /**
     * Frame info: size is the frame count, tags hold the frame file paths and ids hold the
     * per-frame durations. It is null when no valid frame set is known.
     */
    public com.ixdetec.bqmmsdk.model.EmojiPackageInfo gifInfo;
    public String guid;
    public int emojiSize;
    public int defaultSize;
    public EmojiListener listener;
    public int webWidth;
    public int webHeight;
    public Drawable currentFrame;
    public static Drawable PLACEHOLDER = new BitmapDrawable();

    /**
     * Constructor for local images: emoji entries use square emojiSize bounds and all others use
     * defaultSize.
     */
    public EmojiAnimationDrawable(EmojiInfo2 emoji, String guid, int emojiSize, int defaultSize, EmojiListener listener) {
        this.emoji = emoji;
        this.guid = guid;
        this.emojiSize = emojiSize;
        this.defaultSize = defaultSize;
        this.listener = listener;
        this.currentFrame = PLACEHOLDER;
    }

    /**
     * Constructor for web emoji, sized webWidth by webHeight.
     */
    public EmojiAnimationDrawable(EmojiInfo2 emoji, String guid, EmojiListener listener, int webWidth, int webHeight) {
        this.emoji = emoji;
        this.guid = guid;
        this.listener = listener;
        this.webWidth = webWidth;
        this.webHeight = webHeight;
        this.currentFrame = PLACEHOLDER;
    }

    private void prepareFrames() {
        if (emoji.isWebEmoji()) {
            // For a web emoji the bounds go on the current frame rather than on this drawable.
            currentFrame.setBounds(0, 0, webWidth, webHeight);
        } else if (emoji.isEmoji()) {
            this.setBounds(0, 0, emojiSize, emojiSize);
        } else {
            this.setBounds(0, 0, defaultSize, defaultSize);
        }

        if (emoji.getMainImage() == null) {
            return;
        }

        // GIFs use the cached frame set; other images are shown as a single frame.
        if (emoji.getMainImage().toLowerCase().endsWith(".gif")) {
            gifInfo = (com.ixdetec.bqmmsdk.model.EmojiPackageInfo) EmojiStorage.getInstance().getGifCache(emoji.getPackageId(), emoji.getGuid());
            if (gifInfo != null) {
                // Cached frame info is discarded unless it has at least one frame and a path for
                // each frame; for example, size 3 with only 2 tags is rejected.
                if (gifInfo.getSize() <= 0 || gifInfo.getTags() == null || gifInfo.getTags().size() < gifInfo.getSize()) {
                    gifInfo = null;
                }
            }
        } else {
            // A non-GIF image becomes a one-frame set named by the package id, so (i + 1) % 1
            // makes the cache key's frame index 0.
            gifInfo = new com.ixdetec.bqmmsdk.model.EmojiPackageInfo();
            gifInfo.setSize(1);
            gifInfo.setGuid(emoji.getGuid());
            gifInfo.setName(emoji.getPackageId());
        }
    }

    private void scheduleFrame() {
        // Message 1001 makes the handler call the listener's onEmojiLoaded with this drawable's
        // guid.
        frameHandler.sendEmptyMessage(1001);
    }

    private void cacheGifFile() {
        // Runs only when no valid frame info exists. It passes the image file to the GIF saver if
        // that file exists, then rereads the frame cache with the same validity check.
        if (gifInfo == null && emoji.getMainImage() != null) {
            if (emoji.getPathofImage() != null) {
                if (emoji.getMainImage().toLowerCase().endsWith(".gif")) {
                    File zipFile = new File(emoji.getPathofImage());
                    if (zipFile.exists()) {
                        new GifSaver().saveGif(zipFile, emoji.getGuid(), emoji.getPackageId(), emoji.isWebEmoji());
                    }
                    gifInfo = (com.ixdetec.bqmmsdk.model.EmojiPackageInfo) EmojiStorage.getInstance().getGifCache(emoji.getPackageId(), emoji.getGuid());
                    if (gifInfo != null) {
                        if (gifInfo.getSize() <= 0 || gifInfo.getTags() == null || gifInfo.getTags().size() < gifInfo.getSize()) {
                            gifInfo = null;
                        }
                    }
                }
            }
        }
    }

    public Bitmap decodeBitmap(String path, int width, int height) {
        return BitmapCache.decodeSampledBitmap(path, width, height);
    }

    public void advanceFrame() {
        if (gifInfo != null) {
            // Wraps to 0 after the last frame; for example, with 4 frames, index 3 becomes 0.
            this.frameIndex = gifInfo.getSize() > 0 ? (this.frameIndex + 1) % gifInfo.getSize() : 0;
            lastFrameTime = System.currentTimeMillis();
        }
    }

    public int getFrameDuration() {
        // Returns no duration for a missing or single-frame set, or for an index outside the
        // durations list.
        if (gifInfo == null || gifInfo.getSize() <= 1 || frameIndex > gifInfo.getIds().size() || frameIndex < 0) {
            return 0;
        } else {
            // Returns the next frame's duration, raised to at least 100; for example, a stored 40
            // gives 100 and a stored 250 stays 250.
            int nextFrameIndex = gifInfo.getSize() > 0 ? (frameIndex + 1) % gifInfo.getSize() : 0;
            int duration = (Integer) gifInfo.getIds().get(nextFrameIndex);
            return duration < 100 ? 100 : duration;
        }
    }

    public void loadFrameBitmap() {
        if (gifInfo == null) {
            scheduleFrame();
            return;
        }

        // Loads the frame after frameIndex, keyed as name/guid/index in the shared cache so a
        // decoded frame is reused.
        int nextFrameIndex = gifInfo.getSize() <= 0 ? 0 : (frameIndex + 1) % gifInfo.getSize();
        String cacheKey = gifInfo.getName() + "/" + gifInfo.getGuid() + "/" + nextFrameIndex;
        BitmapCache bitmapCache = BitmapCache.getInstance();
        BitmapDrawable cachedDrawable = bitmapCache.getDrawable(cacheKey);
        if (cachedDrawable == null) {
            Bitmap bitmap = null;
            // Emoji entries decode at 80 by 80 and other images at 240 by 240; GIFs use the
            // frame's path and other images use the thumbnail.
            if (emoji.isEmoji()) {
                if (emoji.getMainImage() != null && emoji.getMainImage().toLowerCase().endsWith(".gif")) {
                    bitmap = decodeBitmap((String) gifInfo.getTags().get(nextFrameIndex), 80, 80);
                } else if (emoji.getMainImage() != null && emoji.getMainImage().endsWith(".png")) {
                    bitmap = decodeBitmap(emoji.getPathofThumb(), 80, 80);
                }
            } else if (emoji.getMainImage() != null && emoji.getMainImage().toLowerCase().endsWith(".gif")) {
                bitmap = decodeBitmap((String) gifInfo.getTags().get(nextFrameIndex), 240, 240);
            } else if (emoji.getMainImage() != null) {
                if (emoji.getPathofThumb() != null) {
                    bitmap = decodeBitmap(emoji.getPathofThumb(), 240, 240);
                } else {
                    // Without a thumbnail path, the thumbnail is looked up by a name derived from
                    // the guid in the package's no-media cache directory.
                    String path = "THUMB_" + emoji.getGuid() + ".png";
                    File gifdir = FileUtils3.getNoMediaDir(EmojiManager.getInstance().getContext(), "mmemoji_cache" + File.separator + emoji.getPackageId());
                    File thumbFile = new File(gifdir, path);
                    bitmap = decodeBitmap(thumbFile.getAbsolutePath(), 240, 240);
                }
            }

            // A failed decode keeps the previous frame and caches nothing.
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                bitmapCache.cacheDrawable(cacheKey, drawable);
                currentFrame = drawable;
            }
        } else {
            currentFrame = cachedDrawable;
        }
    }

    /**
     * Order matters: frame info must be built before the GIF extraction fallback, and loading
     * needs frame info or else falls back to notifying the listener.
     */
    public void refresh() {
        prepareFrames();
        if (gifInfo == null) {
            cacheGifFile();
        }
        loadFrameBitmap();
    }

    /**
     * Bounds are reset on every call because the frame may come from the shared cache.
     */
    public Drawable getFrameDrawable() {
        if (emoji.isWebEmoji()) {
            currentFrame.setBounds(0, 0, webWidth, webHeight);
        } else if (emoji.isEmoji()) {
            currentFrame.setBounds(0, 0, emojiSize, emojiSize);
        } else {
            currentFrame.setBounds(0, 0, defaultSize, defaultSize);
        }
        return currentFrame;
    }

    @Override
    public int getNumberOfFrames() {
        return gifInfo == null ? 0 : gifInfo.getSize();
    }

    public static EmojiListener getListener(EmojiAnimationDrawable d) {
        return d.listener;
    }

    public static String getGuid(EmojiAnimationDrawable d) {
        return d.guid;
    }

    public static class FrameHandler extends Handler {

        /**
         * The weak reference lets the drawable be collected while messages are pending; messages
         * for a collected drawable are ignored.
         */
        public WeakReference<EmojiAnimationDrawable> ownerRef;

        public FrameHandler(EmojiAnimationDrawable drawable) {
            ownerRef = new WeakReference<>(drawable);
        }

        @Override
        public void handleMessage(Message msg) {
            EmojiAnimationDrawable drawable = ownerRef.get();
            if (drawable == null) {
                return;
            }
            switch (msg.what) {
                case 1001: {
                    // Notifies only when both a listener and a guid are set.
                    if (EmojiAnimationDrawable.getListener(drawable) != null && EmojiAnimationDrawable.getGuid(drawable) != null) {
                        EmojiAnimationDrawable.getListener(drawable).onEmojiLoaded(EmojiAnimationDrawable.getGuid(drawable));
                    }
                    return;
                }
            }
        }
    }
}
