/*
 * Process-wide bitmap store. It holds an LRU of Bitmaps keyed by file path and an LRU of
 * BitmapDrawables keyed by URL, each built with an eighth of Runtime.maxMemory(), plus a weak map
 * filled by cacheDrawable. Where inBitmap is supported, it also keeps a pool of soft-referenced
 * bitmaps. decodeSampledBitmap reads the bounds first, then may take a pooled bitmap through
 * configureReuse and getReusableBitmap before the real decode.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class BitmapCache {

	public static BitmapCache instance;
	public final HashMap<String, WeakReference<BitmapDrawable>> weakCache = new HashMap();
	public HashSet<SoftReference<Bitmap>> reusableBitmaps;
	public LruCache<String, Bitmap> bitmapCache = null;
	public LruCache<String, BitmapDrawable> drawableCache = null;

	/**
	 * inBitmap reuse needs a mutable decode, so inMutable is set even when no pooled bitmap fits;
	 * in that case the decode allocates a new one.
	 */
	public static void configureReuse(Options options) {
		options.inMutable = true;
		Bitmap bitmapToUse = getInstance().getReusableBitmap(options);
		if (bitmapToUse != null) {
			options.inBitmap = bitmapToUse;
		}
	}

	/**
	 * Gives canReuse its byte size per pixel: 4 for ARGB_8888, 2 for RGB_565 and ARGB_4444, and 1
	 * for any other config.
	 */
	public static int bytesPerPixel(Config config) {
		if (config == Config.ARGB_8888) return 4;
		if (config == Config.RGB_565) return 2;
		if (config == Config.ARGB_4444) return 2;
		return config == Config.ALPHA_8 ? 1 : 1;
	}

	// The sample size is computed, but images are always decoded at full size.
	public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;

			// Example: a 4000x3000 source asked for 500x500 has halves 2000x1500; the factor
			// doubles from 1 to 2 to 4, and stops at 4 because 2000/4 is not above 500.
			while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}

			long totalPixels = (long) (width * height / inSampleSize);
			long totalReqPixelsSize = (long) (reqWidth * reqHeight * 2);

			while (totalPixels > totalReqPixelsSize) {
				totalPixels /= 2L;
			}
		}

		return 1;
	}

	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
		Options options = new Options();
		// The first pass only fills outWidth and outHeight, and decodeFile returns no bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		if (SdkCompat.isInBitmapSupported()) {
			configureReuse(options);
		}
		// The flag must be cleared so that the second pass produces pixels into the options
		// prepared above.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) instance = new BitmapCache();
		return instance;
	}

	/**
	 * Without getAllocationByteCount, a candidate must match the source size exactly with no
	 * subsampling. Otherwise it fits when the decoded bytes are within its allocation; for
	 * example, 1000x800 at sample 2 into ARGB_8888 needs 500*400*4 = 800000 bytes.
	 */
	public static boolean canReuse(Bitmap candidate, Options targetOptions) {
		if (!SdkCompat.isAllocationByteCountSupported()) {
			return candidate.getWidth() == targetOptions.outWidth && candidate.getHeight() == targetOptions.outHeight &&
					targetOptions.inSampleSize == 1;
		}
		else {
			int width = targetOptions.outWidth / targetOptions.inSampleSize;
			int height = targetOptions.outHeight / targetOptions.inSampleSize;
			int byteCount = width * height * bytesPerPixel(candidate.getConfig());
			return byteCount <= candidate.getAllocationByteCount();
		}
	}

	/**
	 * Under the pool lock, entries whose bitmap was cleared or is immutable are dropped, and the
	 * first mutable bitmap that canReuse accepts is removed and returned. The result is null when
	 * the pool is absent, empty or has no fit.
	 */
	public Bitmap getReusableBitmap(Options targetOptions) {
		Bitmap bitmap = null;
		if (this.reusableBitmaps != null && !this.reusableBitmaps.isEmpty()) {

			synchronized (this.reusableBitmaps) {
				Iterator iterator = this.reusableBitmaps.iterator();

				while (iterator.hasNext()) {
					synchronized (this.reusableBitmaps) {
						Bitmap item = (Bitmap) ((SoftReference) iterator.next()).get();
						if (item != null && item.isMutable()) {
							if (canReuse(item, targetOptions)) {
								bitmap = item;
								iterator.remove();
								break;
							}
						}
						else {
							iterator.remove();
						}
					}
				}

				return bitmap;
			}
		}
		else {
			return bitmap;
		}
	}

	/**
	 * The bitmap decoded for a file path, from the shared cache; null when none is cached.
	 */
	public static Bitmap get(String key) {
		return getInstance().bitmapCache.get(key);
	}

	/**
	 * A null bitmap (a failed decode) is not cached.
	 */
	public static void put(String key, Bitmap bitmap) {
		if (bitmap != null) {
			getInstance().bitmapCache.put(key, bitmap);
		}
	}

	public Drawable putDrawable(String url, BitmapDrawable content) {
		return drawableCache.put(url, content);
	}

	public BitmapDrawable getDrawable(String url) {
		return (BitmapDrawable)drawableCache.get(url);
	}

	/**
	 * Only the first drawable for a url is kept; a repeat call changes neither cache.
	 */
	public void cacheDrawable(String url, BitmapDrawable drawable) {
		if (this.drawableCache != null && drawableCache.get(url) == null) {
			putDrawable(url, drawable);
			this.weakCache.put(url, new WeakReference(drawable));
		}
	}

	/**
	 * The pool exists only with inBitmap support; otherwise reusableBitmaps stays null and
	 * getReusableBitmap returns null.
	 */
	public BitmapCache() {
		boolean support = SdkCompat.isInBitmapSupported();
		if (support) {
			reusableBitmaps = new HashSet<>();
		}
		bitmapCache = new BitmapLruCache(this, (int)(Runtime.getRuntime().maxMemory() / 8L));
		drawableCache = new BitmapLruCache2(this, (int)(Runtime.getRuntime().maxMemory() / 8L));
	}
}
