/*
 * Static factories for Glide request options. Most methods build a fresh ImageOptions with one
 * setting applied. The transform presets, the animation preset, the transition preset and the two
 * skip-memory presets are built once, locked, kept in static fields and returned on later calls.
 * Locking means Glide throws if a shared preset is modified; clone() gives an editable copy.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public class ImageOptions extends BaseRequestOptions<ImageOptions> {
    /**
     * Lazily filled caches for the locked presets; each stays null until its factory is first
     * called.
     */
    @Nullable
    public static ImageOptions cachedCenterCrop;
    @Nullable
    public static ImageOptions cachedCenterInside;
    @Nullable
    public static ImageOptions cachedCircleCrop;
    @Nullable
    public static ImageOptions cachedFitCenter;
    @Nullable
    public static ImageOptions cachedDontAnimate;
    @Nullable
    public static ImageOptions cachedDontTransition;
    @Nullable
    public static ImageOptions cachedSkipMemoryTrue;
    @Nullable
    public static ImageOptions cachedSkipMemoryFalse;

    /**
     * Keeps one locked instance per boolean value, so repeated calls with true, or with false,
     * return the same object.
     */
    @CheckResult
    @NonNull
    public static ImageOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        if (skipMemoryCache) {
            if (cachedSkipMemoryTrue == null) {
                cachedSkipMemoryTrue = new ImageOptions().skipMemoryCache(true).lock();
            }
            return cachedSkipMemoryTrue;
        } else {
            if (cachedSkipMemoryFalse == null) {
                cachedSkipMemoryFalse = new ImageOptions().skipMemoryCache(false).lock();
            }
            return cachedSkipMemoryFalse;
        }
    }

    /**
     * The Key becomes part of Glide's cache key, so loads with different signatures get separate
     * cache entries.
     */
    @CheckResult
    @NonNull
    public static ImageOptions signatureOf(@NonNull Key signature) {
        return new ImageOptions().signature(signature);
    }

    /**
     * Glide scales the target size by this factor: 0.5 on a 200x100 target loads at 100x50. Values
     * outside 0 to 1 are rejected with an IllegalArgumentException.
     */
    @CheckResult
    @NonNull
    public static ImageOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return new ImageOptions().sizeMultiplier(sizeMultiplier);
    }

    /**
     * The class chooses which resource type Glide decodes, for example Bitmap or a drawable type.
     */
    @CheckResult
    @NonNull
    public static ImageOptions decodeTypeOf(@NonNull Class<?> decodeClass) {
        return new ImageOptions().decode(decodeClass);
    }

    @CheckResult
    @NonNull
    public static ImageOptions priorityOf(@NonNull Priority priority) {
        return new ImageOptions().priority(priority);
    }

    @CheckResult
    @NonNull
    public static ImageOptions placeholderOf(@Nullable Drawable drawable) {
        // A null drawable is passed straight through to placeholder.
        return new ImageOptions().placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageOptions placeholderResId(@DrawableRes int id) {
        return new ImageOptions().placeholder(id);
    }

    /**
     * The value is the encode quality, from 0 to 100, that Glide uses when it encodes a bitmap.
     */
    @CheckResult
    @NonNull
    public static ImageOptions qualityOf(@IntRange(from = 0, to = 100) int value) {
        return new ImageOptions().encodeQuality(value);
    }

    @CheckResult
    @NonNull
    public static ImageOptions errorOf(@Nullable Drawable drawable) {
        return new ImageOptions().error(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageOptions fallbackResId(@DrawableRes int id) {
        return new ImageOptions().fallback(id);
    }

    @CheckResult
    @NonNull
    public static ImageOptions formatOf(@NonNull DecodeFormat format) {
        return new ImageOptions().format(format);
    }

    @CheckResult
    @NonNull
    public static ImageOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return new ImageOptions().downsample(strategy);
    }

    /**
     * Glide reads the value as the frame time in microseconds to extract from a video.
     */
    @CheckResult
    @NonNull
    public static ImageOptions frameTimeOf(@IntRange(from = 0) long value) {
        return new ImageOptions().frame(value);
    }

    /**
     * The argument goes to timeout, which Glide reads as a network timeout in milliseconds.
     */
    @CheckResult
    @NonNull
    public static ImageOptions retryCount(@IntRange(from = 0) int index) {
        return new ImageOptions().timeout(index);
    }

    /**
     * Delegates with equal sides, so overrideSquare(64) requests a 64x64 load.
     */
    @CheckResult
    @NonNull
    public static ImageOptions overrideSquare(@IntRange(from = 0) int size) {
        return overrideSizeOf(size, size);
    }

    @CheckResult
    @NonNull
    public static ImageOptions overrideSizeOf(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        return new ImageOptions().override(width, height);
    }

    /**
     * The four transform presets use Glide's optional variants, which skip resource types that
     * have no matching transformation instead of failing the load.
     */
    @CheckResult
    @NonNull
    public static ImageOptions fitCenterTransform() {
        if (cachedFitCenter == null) {
            cachedFitCenter = new ImageOptions().optionalFitCenter().lock();
        }
        return cachedFitCenter;
    }

    @CheckResult
    @NonNull
    public static ImageOptions centerInsideTransform() {
        if (cachedCenterInside == null) {
            cachedCenterInside = new ImageOptions().optionalCenterInside().lock();
        }
        return cachedCenterInside;
    }

    @CheckResult
    @NonNull
    public static ImageOptions centerCropTransform() {
        if (cachedCenterCrop == null) {
            cachedCenterCrop = new ImageOptions().optionalCenterCrop().lock();
        }
        return cachedCenterCrop;
    }

    @CheckResult
    @NonNull
    public static ImageOptions circleCropTransform() {
        if (cachedCircleCrop == null) {
            cachedCircleCrop = new ImageOptions().optionalCircleCrop().lock();
        }
        return cachedCircleCrop;
    }

    @CheckResult
    @NonNull
    public static ImageOptions compressFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new ImageOptions().encodeFormat(format);
    }

    /**
     * dontAnimate makes Glide decode only static resources, so an animated source shows a single
     * frame.
     */
    @CheckResult
    @NonNull
    public static ImageOptions noAnimation() {
        if (cachedDontAnimate == null) {
            cachedDontAnimate = new ImageOptions().dontAnimate().lock();
        }
        return cachedDontAnimate;
    }

    /**
     * The cached preset is built with dontTransform, which removes every transformation from the
     * request.
     */
    @CheckResult
    @NonNull
    public static ImageOptions dontTransition(){
        if (cachedDontTransition == null) {
            cachedDontTransition = new ImageOptions().dontTransform().lock();
        }
        return cachedDontTransition;
    }

    @CheckResult
    @NonNull
    public static ImageOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return new ImageOptions().diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * transform is the required variant: a resource type that has no matching transformation makes
     * the load fail instead of being skipped.
     */
    @CheckResult
    @NonNull
    public static ImageOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
        return new ImageOptions().transform(transformation);
    }

    /**
     * The value type is tied to the Option's type parameter, so a mismatched pair fails at compile
     * time.
     */
    @CheckResult
    @NonNull
    public static <T> ImageOptions optionOf(@NonNull Option<T> option, @NonNull T value) {
        return new ImageOptions().set(option, value);
    }

}
