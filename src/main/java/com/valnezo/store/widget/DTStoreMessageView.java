/*
 * Adds one EmojiTextView child and forwards the style setters to it. setText splits a message into
 * runs and hands the view a JSON array of [text, flag] pairs. showSticker hands it a single pair
 * for a sticker code.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixdetec.bqmmsdk.widget.EmojiTextView;

import org.json.JSONArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The sticker store's message view: a message's text, its emoji codes ("[code]") drawn as the
 * emojis, or a sticker (big emoji) by its code, in an EmojiTextView child.
 */
public class DTStoreMessageView extends RelativeLayout {
    /**
     * Matches a bracketed code with no bracket inside, and group 1 is the code: "hi[smile]" yields
     * "smile". With nested brackets such as "[[a]]", only "[a]" matches.
     */
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[([^\\[\\]]+)\\]");
    private final EmojiTextView textView;

    public DTStoreMessageView(Context context) {
        this(context, null);
    }

    public DTStoreMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new EmojiTextView(context);
        addView(textView);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    /**
     * The size of the unicode emojis in the text, relative to the text's.
     */
    public void setUnicodeEmojiSpanSizeRatio(float ratio) {
        textView.setEmojiScale(ratio);
    }

    public void setStickerSize(int size) {
        textView.setBigEmojiSize(size);
    }

    public void showSticker(String code) {
        JSONArray pair = new JSONArray();
        pair.put(code);
        // Flag "2" marks the pair as a sticker, unlike the "0" text and "1" code flags that
        // setText uses.
        pair.put("2");
        JSONArray pairs = new JSONArray();
        pairs.put(pair);
        textView.setFaceContent(pairs);
    }

    /**
     * A text with no emoji code is shown as it is.
     */
    public void setText(String text) {
        // Null is shown as empty text.
        String value = text == null ? "" : text;
        Matcher matcher = EMOJI_CODE.matcher(value);
        JSONArray pairs = new JSONArray();
        int end = 0;
        while (matcher.find()) {
            // Text between the previous code and this one becomes a "0" pair; adjacent codes add
            // none, so no empty runs appear.
            if (matcher.start() > end) {
                pairs.put(pair(value.substring(end, matcher.start()), "0"));
            }
            pairs.put(pair(matcher.group(1), "1"));
            end = matcher.end();
        }
        // No code was found, so the text goes the plain-text way with no pair array.
        if (pairs.length() == 0) {
            textView.setContent(value, "textType", null);
            return;
        }
        // Adds the text after the last code: "a[x]b" gives [a,0], [x,1], [b,0].
        if (end < value.length()) {
            pairs.put(pair(value.substring(end), "0"));
        }
        // The full original string goes along with the pairs.
        textView.setContent(value, "emojitype", pairs);
    }

    private static JSONArray pair(String text, String flag) {
        JSONArray pair = new JSONArray();
        pair.put(text);
        pair.put(flag);
        return pair;
    }
}
