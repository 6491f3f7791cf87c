/*
 * Edit text that inserts emoji as bracketed codes at the cursor and keeps the picked Emoji objects
 * in insertion order so the latest can be removed again. Inserted text passes through
 * onTextChanged, which rebuilds emoji image spans over the inserted range using spanSizeRatio and
 * conflictSpanClasses, and onSelectionChanged widens a selection so it never splits a lone emoji
 * span.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.EditText;

import com.valnezo.sdk.widget.AnimatedEditText;
import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.List;

import app.net.AnimatedDrawableSpan;
import app.net.EmojiImageSpan;
import app.net.EmojiSpanHelper;
import app.net.KeyboardInputManager;

/**
 * Editor view used by stores.
 */
public class DTStoreEditView extends AnimatedEditText implements MenuItem.OnMenuItemClickListener {
    /**
     * Stack of emojis added through appendEmoji or appendEmojiCode; removeLastEmoji pops from its
     * end.
     */
    public List<Emoji> emojis = new ArrayList<>();
    public KeyboardInputManager listener;

    /**
     * Passed to EmojiSpanHelper on every text change; set it before text is inserted for it to
     * affect those spans.
     */
    public float spanSizeRatio = 1.0f;

    public Class[] conflictSpanClasses = null;

    public DTStoreEditView(Context context) {
        super(context);
    }

    public DTStoreEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DTStoreEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void insertAtCursor(CharSequence insertText, EditText mEditText) {
        // Min and max are used because a selection can run backwards; selection 5 to 2 gives start
        // 2 and end 5.
        int start = Math.min(Selection.getSelectionStart(mEditText.getText()),
                Selection.getSelectionEnd(mEditText.getText()));
        int end = Math.max(Selection.getSelectionStart(mEditText.getText()),
                Selection.getSelectionEnd(mEditText.getText()));
        if (start != end) {
            mEditText.getText().replace(start, end, "");
        }
        // Re-read after the deletion, which moves the cursor to the start of the removed range;
        // with no selection this is just the cursor.
        start = Selection.getSelectionEnd(mEditText.getText());
        mEditText.getText().insert(start, insertText);
    }

    private String wrapInBrackets(String emoji) {
        return '[' + emoji + ']';
    }

    private StringBuilder toBracketBuilder(String emoji) {
        StringBuilder builder = new StringBuilder();
        builder.append('[').append(emoji).append(']');
        return builder;
    }

    public void appendEmoji(Emoji emoji) {
        emojis.add(emoji);
        // Same bracketed text as appendEmojiCode; recording the emoji first lets removeLastEmoji
        // find its code later.
        insertAtCursor(toBracketBuilder(emoji.getEmoCode()), this);
    }

    public void appendEmojiCode(Emoji emoji) {
        emojis.add(emoji);
        insertAtCursor(toBracketBuilder(emoji.getEmoCode()), this);
    }

    public void insertText(CharSequence text) {
        insertAtCursor(text, this);
    }

    public void removeLastEmoji() {
        if (emojis.size() <= 0) {
            return;
        }
        // String.replace removes every occurrence of the bracketed code, and setText resets the
        // whole text, so onTextChanged then rebuilds emoji spans for all of it.
        String code = wrapInBrackets(emojis.get(emojis.size() - 1).getEmoCode());
        emojis.remove(emojis.size() - 1);
        setText(getText().toString().replace(code, ""));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return onTextContextMenuItem(item.getItemId());
    }

    // Widens a selection that cuts through a single emoji span so it covers the whole span.
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart == selEnd) {
            return;
        }
        EmojiImageSpan[] imageSpans = getText().getSpans(selStart, selEnd, EmojiImageSpan.class);
        AnimatedDrawableSpan[] adSpans = getText().getSpans(selStart, selEnd, AnimatedDrawableSpan.class);
        int totalSpanCount = imageSpans.length + adSpans.length;
        // Zero spans leave nothing to widen, and more than one leaves the selection as the user
        // made it.
        if (totalSpanCount > 1 || totalSpanCount == 0) {
            return;
        }
        int minSelStart = selStart, maxSelEnd = selEnd;
        for (EmojiImageSpan imageSpan : imageSpans) {
            int spanStart = getText().getSpanStart(imageSpan);
            int spanEnd = getText().getSpanEnd(imageSpan);
            // With a span at 4 to 6 and a selection 5 to 9, the start moves to 4 while the end
            // stays 9; a span fully inside the selection changes neither bound.
            if (spanStart < minSelStart && spanEnd > minSelStart) {
                minSelStart = spanStart;
            }
            if (spanEnd > maxSelEnd && spanStart < maxSelEnd) {
                maxSelEnd = spanEnd;
            }
        }
        for (AnimatedDrawableSpan drawableSpan : adSpans) {
            int spanStart = getText().getSpanStart(drawableSpan);
            int spanEnd = getText().getSpanEnd(drawableSpan);
            if (spanStart < minSelStart && spanEnd > minSelStart) {
                minSelStart = spanStart;
            }
            if (spanEnd > maxSelEnd && spanStart < maxSelEnd) {
                maxSelEnd = spanEnd;
            }
        }
        setSelection(minSelStart, maxSelEnd);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // A pure deletion inserts nothing, so no spans need rebuilding.
        if (lengthAfter != 0) {
            // Replace the image spans in the inserted range with freshly built emoji spans.
            Spannable spannable = (Spannable) text;
            // Old image spans in the range are removed first so the helper's new ones don't stack
            // on them.
            EmojiImageSpan[] spans = spannable.getSpans(start, start + lengthAfter, EmojiImageSpan.class);
            for (EmojiImageSpan span : spans) {
                spannable.removeSpan(span);
            }
            EmojiSpanHelper.setEmojiSpansForText(spannable, start, lengthAfter, spanSizeRatio, getPaint(),
                    conflictSpanClasses);
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public void setConflictSpanClasses(Class[] classes) {
        this.conflictSpanClasses = classes;
    }

    public void setUnicodeEmojiSpanSizeRatio(float ratio) {
        this.spanSizeRatio = ratio;
    }
}
