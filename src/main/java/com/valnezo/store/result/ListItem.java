/*
 * Models one row of a result list as a tagged union: each constructor fills only its own group of
 * fields, leaves the rest null, and sets position and index to -1 unless it takes them, so readers
 * must find the row's type by which field is non-null. Status and Result2[] rows share the data
 * field and differ only by what ResultHolder.value holds.
 */
package com.valnezo.store.result;

import android.text.SpannableString;

import com.valnezo.overlay.Overlays;

import app.net.EmojiData;
import app.net.EmojiPackageInfo;
import app.net.Result2;

public class ListItem {
    public final EmojiPackageInfo item;
    /**
     * Source position of a package row; -1 in every other kind of row.
     */
    public final int position;
    public final ResultHolder data;
    public final SpannableString[] texts;
    public final EmojiData[] emojis;
    public final app.net.AdEntry target;
    public final Category kind;
    public final int index;
    public final Overlays.ClickItem source;

    /**
     * Kind of a target row; each constant holds a fixed keyword string.
     */
    public enum Category {
        RECOMMEND("keyboard_recommend"),
        UNICODE_EMOJI("keyboard_unicode_emoji"),
        COLLECTION("keyboard_collection");

        public final String keyword;

        Category(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * Package row: item and its position are stored as given, and every other field stays null.
     */
    public ListItem(EmojiPackageInfo item, int position) {
        this.item = item;
        this.position = position;
        this.texts = null;
        this.data = null;
        this.emojis = null;
        this.target = null;
        this.kind = null;
        // -1 means no index. Only the constructor with a kind sets a real one.
        this.index = -1;
        this.source = null;
    }

    /**
     * Text row; the array reference is stored as passed, not copied.
     */
    public ListItem(SpannableString[] texts) {
        this.item = null;
        this.position = -1;
        this.texts = texts;
        this.data = null;
        this.emojis = null;
        this.target = null;
        this.kind = null;
        this.index = -1;
        this.source = null;
    }

    public ListItem(Result2[] data) {
        this.item = null;
        this.position = -1;
        this.texts = null;
        // The array is wrapped, so data.value holds a Result2[] here and a Status in the
        // Status constructor.
        this.data = new ResultHolder(data);
        this.emojis = null;
        this.target = null;
        this.kind = null;
        this.index = -1;
        this.source = null;
    }

    public ListItem(ResultHolder.Status status) {
        this.item = null;
        this.position = -1;
        this.texts = null;
        this.data = new ResultHolder(status);
        this.emojis = null;
        this.target = null;
        this.kind = null;
        this.index = -1;
        this.source = null;
    }

    public ListItem(EmojiData[] emojis) {
        this.item = null;
        this.position = -1;
        this.texts = null;
        this.data = null;
        this.emojis = emojis;
        this.target = null;
        this.kind = null;
        this.index = -1;
        this.source = null;
    }

    /**
     * Only constructor that sets target, kind and source; the caller's index is stored as given,
     * so passing -1 here would look the same as the no-index value.
     */
    public ListItem(app.net.AdEntry target, Category kind, int index, Overlays.ClickItem source) {
        this.item = null;
        this.position = -1;
        this.texts = null;
        this.data = null;
        this.emojis = null;
        this.target = target;
        this.kind = kind;
        this.index = index;
        this.source = source;
    }
}
