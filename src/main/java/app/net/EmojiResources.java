/*
 * Loads the emoji table from two parallel resource arrays into static shared state (map, list,
 * Resources, screen density) and draws emoji inside text as replacement spans. init must run
 * before any EmojiSpan is built or drawableForCode is called, since both read the static map and
 * fields it fills. Each span takes its drawable from the table once, shrinks its bounds by 4 dp on
 * each axis, and then reports that size to the layout and draws it sitting on the line's bottom.
 */
package app.net;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.shengns.xmgou.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiResources {
    /**
     * Set by init and used by drawableForCode; the EmojiSpan constructor uses the Resources passed
     * to it instead.
     */
    public static Resources resources;
    public static float density;
    /**
     * Keyed by emoji code; a code repeated in the arrays keeps only its last entry here.
     */
    public static Map<Integer, EmojiEntry> emojiMap;
    /**
     * Holds one entry per array index in array order, duplicates included.
     */
    public static List<EmojiEntry> emojiList;

    public static class EmojiSpan extends ReplacementSpan {
        public Drawable drawable;
        public static final int FLAG_NONE = 0;
        public static final String DRAWABLE_SPAN_TAG = "DynamicDrawableSpan";
        /**
         * Refilled by getCachedDrawable whenever it is unset or its referent is gone.
         */
        public WeakReference<Drawable> cachedDrawable;

        /**
         * Only codes in the map get a drawable; for any other code, drawable stays null, and the
         * span takes no width and draws nothing.
         */
        public EmojiSpan(Resources resources, int code) {
            if (EmojiResources.getEmojiMap().containsKey(Integer.valueOf(code))) {
                this.drawable = resources.getDrawable(((EmojiEntry) EmojiResources.getEmojiMap().get(Integer.valueOf(code))).getResourceId());
                // Example: intrinsic width 64 at density 2 gives 64 - 8 = 56; any drawable of 8 px
                // or less at that density clamps to 0.
                int width = this.drawable.getIntrinsicWidth() - (int) (4.0F * EmojiResources.getDensity());
                if (width <= 0) {
                    width = 0;
                }

                int height = this.drawable.getIntrinsicHeight() - (int) (4.0F * EmojiResources.getDensity());
                if (height <= 0) {
                    height = 0;
                }

                this.drawable.setBounds(0, 0, width, height);
            }

        }

        /**
         * Returns the drawable behind the weak reference, and reloads it from getDrawable when the
         * reference is unset or empty.
         */
        private Drawable getCachedDrawable() {
            WeakReference wr = this.cachedDrawable;
            Drawable d = null;
            if (wr != null) {
                d = (Drawable) wr.get();
            }

            if (d == null) {
                d = this.getDrawable();
                this.cachedDrawable = new WeakReference(d);
            }

            return d;
        }

        /**
         * Unlike the constructor, this returns a new drawable with no bounds set by this code, and
         * null for an unknown code.
         */
        public static Drawable drawableForCode(int code) {
            if (EmojiResources.getEmojiMap().containsKey(Integer.valueOf(code))) {
                return EmojiResources.getResources().getDrawable(((EmojiEntry) EmojiResources.getEmojiMap().get(Integer.valueOf(code))).getResourceId());
            } else {
                return null;
            }

        }

        public Drawable getDrawable() {
            return this.drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = this.getCachedDrawable();
            if (b == null) {
                return;
            }
            canvas.save();
            // The drawable's bottom is placed 1 dp above the line's bottom; e.g. bottom 100,
            // bounds bottom 56, density 2 gives 100 - 56 - 2 = 42.
            int transY = (int) ((float) (bottom - b.getBounds().bottom) - EmojiResources.getDensity() * 1.0F);
            canvas.translate(x, (float) transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = this.getCachedDrawable();
            if (d == null) {
                return 0;
            }
            Rect rect = d.getBounds();
            if (fm != null) {
                // The whole drawable height is reserved above the baseline with nothing below, so
                // the line grows to fit the emoji; the returned width is the bounds' right edge.
                fm.ascent = -rect.bottom;
                fm.descent = 0;
                fm.top = fm.ascent;
                fm.bottom = 0;
            }

            return rect.right;
        }
    }

    public static Map getEmojiMap() {
        return emojiMap;
    }

    public static float getDensity() {
        return density;
    }

    public static Resources getResources() {
        return resources;
    }

    public static void init(Context context) {
        // The map and list are replaced before the length check, so a failed init leaves them
        // empty with resources already set.
        emojiMap = new HashMap();
        emojiList = new ArrayList();
        resources = context.getResources();
        int[] res1 = resources.getIntArray(R.array.emoji_code);
        TypedArray typedArray = resources.obtainTypedArray(R.array.emoji_res);
        // emoji_code and emoji_res are matched by index, so their lengths must be equal.
        if (res1.length != typedArray.length()) {
            throw new RuntimeException("Emoji resource init fail.");
        } else {
            for (int i = 0; i < res1.length; i++) {
                // An emoji_res item that is not a resource gets id -1.
                EmojiEntry entry = new EmojiEntry(res1[i], typedArray.getResourceId(i, -1));
                emojiMap.put(res1[i], entry);
                emojiList.add(entry);
            }

            density = context.getResources().getDisplayMetrics().density;
            Log.d("SystemUtils", "density:" + density);
        }
    }
}
