/*
 * Holds the key under which a config reply keeps its slot list, and the enum of places a slot can
 * attach to. The class has no state or behaviour.
 */
package com.valnezo.overlay;

/**
 * The SDK's ad slots.
 */
public class Overlays {
    /** The member of the ad platform's config reply that holds its slots. */
    public static final String CONFIG_KEY = "data";

    /** The places in the store, the keyboard and GIF search where an ad slot can stand. */
    public enum ClickItem {
        /**
         * Names only; nothing here reads their order.
         */
        STORE_BANNER, STORE_LIST_HOT, STORE_LIST_REMAINING, STORE_OPEN,
        QUARTER_SEARCH, QUARTER_TRENDING,
        KEYBOARD_TAB_RECOMMEND, KEYBOARD_TAB_EMOJI, KEYBOARD_TAB_COLLECTION,
        OVERLAY_SEARCH_LIST, OVERLAY_TRENDING_LIST
    }
}
