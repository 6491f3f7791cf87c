/*
 * Lists the analytics event names. Each constant's name() is exactly its camelCase identifier, so
 * renaming a constant changes the name that is reported. Constants are kept in alphabetical order.
 */
package com.ixdetec.bqmmsdk.event;

/**
 * The names of the sticker SDK's analytics events (the event reporter sends each by its name).
 */
public enum EventType {
    /**
     * Click, long-press, download, load and remove events come first; openKeyboard/closeKeyboard
     * mark keyboard sessions, and the visitTime entries name stay-time events.
     */
    clickBackButtonOnShopPage,
    clickBackOnEmojiPreviewPage,
    clickBackOnPackageDetailPage,
    clickBigEmojiOnKeyboard,
    clickGIFButton,
    clickGifOnCollectionKeyboard,
    clickPackageItemOnEmojiPreviewPage,
    clickPackageItemOnEmojisPage,
    clickPackageItemOnShopPage,
    clickRemoveButtonOnCollectionSettingPage,
    clickSettingButtonOnCollectionKeyboard,
    clickSettingButtonOnShopPage,
    clickShopBanner,
    clickShopTab,
    clickTabAt,
    clickUnicodeEmojiOnKeyboard,
    closeKeyboard,
    downloadPackageOnShopPage,
    downloadRecommendPackage,
    loadShopPageFail,
    loadShopPageSuccess,
    longPressBigEmojiOnKeyboard,
    longPressEmojiOnPackageDetailPage,
    longPressUnicodeEmojiOnKeyboard,
    openKeyboard,
    removePackageOnMyEmojisPage,
    visitTimeOnKeyboard,
    visitTimeOnPackageDetailPage,
    visitTimeOnShopPage
}
