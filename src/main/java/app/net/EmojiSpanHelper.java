/*
 * Replaces characters of a Spannable with image spans, using drawables that EmojiManager's event
 * listener supplies per code point. setEmojiSpansInRange walks the range one code point at a time
 * and caches each lookup. It skips characters already covered by a span of the given types and
 * fits each drawable into the target square via insetToAspect. The public wrappers only build that
 * square, either from a pixel size or from the paint's text size times a scale.
 */
package app.net;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.SparseArray;

public class EmojiSpanHelper {

    /**
     * Shrinks rect on one axis so the result keeps width:height and stays centered. Example: a
     * 100x100 rect with a 200x100 image gives a scaled height of 50, so 25 is inset top and
     * bottom, leaving 0,25,100,75.
     */
    public static Rect insetToAspect(Rect rect, int width, int height) {
        int bw = rect.width();
        int bh = rect.height();
        Rect target = new Rect(rect);

        double scaledHeight = (double) height * ((float) bw / width);
        if (scaledHeight <= bh) {
            // wider, inset height.
            target.inset(0, (int) ((bh - scaledHeight) / 2.0));
        } else {
            // thinner, inset width.
            target.inset((int) ((bw - (double) width * ((float) bh / height)) / 2.0), 0);
        }
        return target;
    }

    /**
     * Prefers the keyword manager's chat icon, and falls back to the bundled asset when there is
     * no manager or it has no icon.
     */
    public static Drawable getDefaultIcon() {
        final KeywordManager keywordManager = EmojiManager.getInstance().getKeywordManager();
        if (null != keywordManager) {
            final Drawable drawable = keywordManager.getChatIcon();
            if (null != drawable) {
                return drawable;
            }
        }
        return DrawableHelper.loadAssetDrawable("bqmm_default_chaticon.png",
                EmojiManager.getInstance().getContext());
    }


    /**
     * With an empty type list, no existing span blocks a replacement.
     */
    public static Class[] EMPTY_CLASSES = new Class[0];

    public static void setEmojiSpansInRange(Spannable text,
                                            int start,
                                            int end,
                                            Rect target,
                                            Class[] spanTypes) {
        // indexOfKey is used instead of a null check so that a code point with no drawable is
        // cached too. The listener is then asked only once per code point per call.
        SparseArray<Drawable> drawableCache = new SparseArray<>();
        DrawableProvider drawableLoader = EmojiManager.getInstance().getEventListener();
        // Without a listener, the text is left unchanged.
        if (drawableLoader == null) {
            return;
        }

        while (start < end) {
            int codePoint = Character.codePointAt(text, start);
            // A supplementary character takes two chars, so the span covers both and the loop
            // steps past both.
            int charCount = Character.charCount(codePoint);

            int spanStart = start;
            int spanEnd = start + charCount;

            Drawable emojiDrawable;
            int cacheIndex = drawableCache.indexOfKey(codePoint);
            if (cacheIndex >= 0) {
                emojiDrawable = drawableCache.get(codePoint);
            } else {
                emojiDrawable = drawableLoader.getDrawable(codePoint);
                drawableCache.put(codePoint, emojiDrawable);
            }

            if (emojiDrawable != null) {
                boolean hasSpanInRange = false;
                Object[] spans = text.getSpans(spanStart, spanEnd, Object.class);
                // A null spanTypes behaves like an empty one.
                if (spanTypes != null) {
                    for (Object span : spans) {
                        for (Class spanType : spanTypes) {
                            hasSpanInRange = hasSpanInRange || spanType.isInstance(span);
                        }
                    }
                }
                if (!hasSpanInRange) {
                    // A cached drawable is shared by every occurrence of its code point, and its
                    // bounds are reset each time from the same target.
                    emojiDrawable.setBounds(
                            insetToAspect(target,
                                    emojiDrawable.getIntrinsicWidth(),
                                    emojiDrawable.getIntrinsicHeight())
                    );

                    text.setSpan(new EmojiImageSpan(emojiDrawable),
                            spanStart,
                            spanEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            start += charCount;
        }
    }

    public static void setEmojiSpans(Spannable text, int size) {
        setEmojiSpansInRange(text, 0, text.length(), new Rect(0, 0, size, size), EMPTY_CLASSES);
    }

    public static void setEmojiSpansForText(Spannable text,
                                            int start,
                                            int length,
                                            float scaleFactor,
                                            Paint paint,
                                            Class[] spanTypes) {
        // The box side is the text size times the scale, truncated; 40 px at 1.2 gives 48.
        int size = (int) (paint.getTextSize() * scaleFactor);

        setEmojiSpansInRange(text,
                start,
                start + length,
                new Rect(0, 0, size, size),
                spanTypes);
    }
}
