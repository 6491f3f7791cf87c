/*
 * Turns single taps and long presses on the emoji keyboard popup into actions, choosing by which
 * kind of page is showing. A tap is mapped to a grid cell or to a child view's rect. Depending on
 * the page, it then inserts text or a delete key into the edit views, sends a sticker or GIF,
 * starts a package download, opens settings, or handles a close or click on a promotion. Many of
 * these actions also queue an analytics event through StoreHub. Page state and helper views are
 * read through EmojiPopupView's static accessors, and the listener keeps no state beyond its two
 * final references.
 */
package app.net;

import android.app.Activity;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixdetec.bqmmsdk.event.EventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

public class KeyboardTouchListener implements GestureDetector.OnGestureListener {

    /**
     * Popup whose current page, child views and listener are read on every gesture.
     */
    public final EmojiPopupView keyboard;

    /**
     * Used to get the KeyboardInputManager and to build the settings page; the sticker-ad path
     * uses the keyboard's context instead.
     */
    public final Activity activity;

    public KeyboardTouchListener(EmojiPopupView keyboard, Activity activity) {
        this.keyboard = keyboard;
        this.activity = activity;
    }

    /**
     * Runs dataStore.requestOpenId on the background handler one second later. The page listener
     * is told about the current page at once, before that delayed call runs.
     */
    private void scheduleDismiss(com.valnezo.store.data.CollectionManager dataStore) {
        com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.postDelayed(dataStore::requestOpenId, 1000L);
        EmojiPopupView.getListener(keyboard).onSelectedChanged(keyboard.pageIndex);
    }

    /**
     * Returning true reports the down event as consumed, so the tap and long-press callbacks below
     * can follow it.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Only one branch runs, chosen by the first page field that is non-null, in this order: item,
     * texts, data, emojis, then target with kind; with no page or none of these set, false is
     * returned.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        com.valnezo.store.result.ListItem kind = EmojiPopupView.getPage(keyboard);
        if (kind == null) {
            return false;
        }
        if (kind.item != null) {
            // With the download button disabled this branch ends and the method falls through to
            // return false; with it enabled, any tap on the page is consumed even when it misses
            // the button.
            if (EmojiPopupView.getRecommendView(keyboard).downloadButton.isEnabled()) {
                int x = Math.round(e.getX());
                int y = Math.round(e.getY());
                if (EmojiPopupView.getRecommendView(keyboard).hitTest(x, y)) {
                    // The progress is reset before the checks, and storage is checked before
                    // network, so a tap with low storage shows only the storage toast.
                    EmojiPopupView.getRecommendView(keyboard).downloadButton.setProgress(0.f);
                    if (FileUtils3.isDataStorageLow()) {
                        FileUtils3.showToast(keyboard.getContext(), DownloadButtonState.Reason.NO_STORAGE);
                    } else if (!NetworkChecker.isNetworkAvailable(keyboard.getContext())) {
                        FileUtils3.showToast(keyboard.getContext(), DownloadButtonState.Reason.NO_NETWORK);
                    } else {
                        EmojiManager2.getInstance().startDownload(kind.item);

                        BQMMEventParam eventParam = new BQMMEventParam();
                        eventParam.setPackageId(kind.item.guid);
                        eventParam.setIndex(kind.position);
                        StoreHub.queueEvent(EventType.downloadRecommendPackage.toString(), eventParam);
                    }
                }
                return true;
            }
        } else if (kind.texts != null) {
            // Grid of 7 by 3 cells; an index past the last text is ignored unless it is 20, and
            // the tap is still consumed.
            int index = EmojiPopupView.cellIndexOf(keyboard, e.getX(), e.getY(), 7, 3);
            if (index < kind.texts.length) {
                SpannableString s = kind.texts[index];
                KeyboardInputManager ksManager = KeyboardInputManager.getOrCreate(activity);
                if (ksManager != null) {
                    ksManager.forEachEditView(editView -> editView.insertText(s));
                }
                BQMMEventParam eventParam = new BQMMEventParam();
                eventParam.setUnicodeString(s.toString());
                StoreHub.queueEvent(EventType.clickUnicodeEmojiOnKeyboard.toString(), eventParam);
            } else if (index == 20) { // 20 is the position of remove button in 7x3 layout
                KeyboardInputManager ksManager = KeyboardInputManager.getOrCreate(activity);
                if (ksManager != null) {
                    // In the Android KeyEvent constructor, action 0 is ACTION_DOWN and key code 67
                    // is KEYCODE_DEL, so each edit view receives a delete key press.
                    ksManager.forEachEditView(v -> v.dispatchKeyEvent(new KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6)));
                }
            }
            return true;
        } else if (kind.data != null) {
            int x = Math.round(e.getX());
            int y = Math.round(e.getY());
            // The cell index is computed in a 4 by 2 grid before the status is checked, but only
            // the array case uses it.
            int index = EmojiPopupView.cellIndexOf(keyboard, x, y,4, 2);
            Object result = kind.data.value;
            // On FAILED, the tap is moved into the status view's coordinates and tested against
            // the rect of its listener child view. A hit runs scheduleDismiss with the data store.
            if (result == com.valnezo.store.result.ResultHolder.Status.FAILED) {
                Rect bounds = new Rect();
                EmojiPopupView.getStatusView(keyboard).getHitRect(bounds);
                x = x - bounds.left;
                y = y - bounds.top;
                EmojiPopupView.getStatusView(keyboard).listener.getHitRect(bounds);
                if (bounds.contains(x, y)) {
                    StoreHub.withDataStore(this::scheduleDismiss);
                }
            } else if (result != com.valnezo.store.result.ResultHolder.Status.INITIALIZING) {
                Result2[] data = (Result2[])result;
                if (index < data.length) {
                    Result2 columns = data[index];
                    if (columns != null) {
                        // The cell is selected before any action, even for the settings entry.
                        EmojiPopupView.getStickerView(keyboard).select(index);
                        if (columns.success) {
                            StoreHub.queueRemoteText(EventType.clickSettingButtonOnCollectionKeyboard.toString());
                            SettingsPage settingsPage = new SettingsPage(activity);
                            EventLogger.openSettings(settingsPage);
                        } else if (columns.payload != null) {
                            // Only the payload types "emoji" and "gif" are handled. Casting or
                            // sending errors are printed, and the tap is still consumed.
                            if (TextUtils.equals(columns.payload.emojiType, "emoji")){
                                try{
                                    EmojiItem2 emojiItem = (EmojiItem2)columns.payload.emoji;
                                    String emojiSessionId = String.valueOf(System.currentTimeMillis());
                                    EmojiPopupView.sendMessageFrom(keyboard, emojiSessionId, emojiItem.guid, emojiItem.code, emojiItem.packageId, emojiItem.text);
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            } else if (TextUtils.equals(columns.payload.emojiType, "gif")) {
                                try{
                                    ImageItem imageItem = (ImageItem)columns.payload.emoji;
                                    ShareInfo shareInfo = new ShareInfo();
                                    // One generated id serves as the share text and as the event
                                    // session id, which links the share report to the event.
                                    String emojiSessionId = IdGenerator2.generateId(false, null);
                                    shareInfo.setText(emojiSessionId);
                                    shareInfo.setKey(imageItem.guid);
                                    shareInfo.setUrl(imageItem.thumb);
                                    shareInfo.setIconUrl(imageItem.main);
                                    shareInfo.setPosition(imageItem.width);
                                    shareInfo.setCount(imageItem.height);
                                    shareInfo.setSummary(imageItem.text);
                                    shareInfo.setLevel(imageItem.classify);
                                    shareInfo.setTag(imageItem.gifThumb);
                                    shareInfo.setImageUrl(imageItem.md5);
                                    // The share is enabled only when isAnimated equals "1".
                                    shareInfo.setEnabled(TextUtils.equals(imageItem.isAnimated, "1"));
                                    EventLogger.reportShare(false, null, -1, -1, shareInfo);

                                    BQMMEventParam eventParam = new BQMMEventParam();
                                    eventParam.setGifId(imageItem.guid);
                                    eventParam.setSessionId(emojiSessionId);
                                    StoreHub.queueEvent(EventType.clickGifOnCollectionKeyboard.toString(), eventParam);
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            return true;
        } else if (kind.emojis != null) {
            // Big emoji use the same 4 by 2 grid as the collection page.
            int index = EmojiPopupView.cellIndexOf(keyboard, e.getX(), e.getY(),4, 2);
            if (index < kind.emojis.length) {
                EmojiData emoji = kind.emojis[index];
                if (emoji != null) {
                    EmojiPopupView.getStickerView(keyboard).select(index);
                    // Ads are looked up by emoCode. If an ad has an open action, its click is
                    // handled in place of sending, and no click event is queued.
                    if (EmojiPopupView.getStickers(keyboard) != null) {
                        AdEmojiHolder holder = EmojiPopupView.getStickers(keyboard).get(emoji.emoCode);
                        if (holder != null && holder.banner.open != null) {
                            Activity activity = (Activity) keyboard.getContext();
                            AdClickHandler.handleClick(activity, holder.banner.open, holder.banner.guid, "emoji" + "_adclick", null, holder.getTracker());
                            return true;
                        }
                    }
                    // The time-based session id is shared by the sent message and the queued
                    // event.
                    String emojiSessionId = String.valueOf(System.currentTimeMillis());
                    EmojiPopupView.sendMessageFrom(keyboard, emojiSessionId, emoji.guid, emoji.emoCode, emoji.packageId, emoji.emoText);

                    BQMMEventParam eventParam = new BQMMEventParam();
                    eventParam.setPackageId(emoji.packageId);
                    eventParam.setEmojiId(emoji.guid);
                    eventParam.setSessionId(emojiSessionId);
                    StoreHub.queueEvent(EventType.clickBigEmojiOnKeyboard.toString(), eventParam);
                }
            }
            return true;
        } else if (kind.target != null && kind.kind != null) {
            int x = Math.round(e.getX());
            int y = Math.round(e.getY());
            Rect targetBounds = new Rect();
            // A tap inside the close button's rect counts as a close, and anything else as a click
            // on the promotion.
            EmojiPopupView.getPromotionView(keyboard).closeButton.getHitRect(targetBounds);
            if (targetBounds.contains(x, y)) {
                // A negative index consumes the close tap without dismissing.
                if (kind.index >= 0) {
                    AdContent content = kind.target.adContent;
                    if (content != null && content.promotionInfo != null) {
                        // The close is logged only when promotion info exists, but the tab change
                        // is reported whenever the index is not negative.
                        EventLogger.logClose(content.promotionInfo.guid, "close", kind.kind.keyword, null, EmojiPopupView.getOpenResult(keyboard));
                    }
                    EmojiPopupView.getListener(keyboard).onTabChanged(kind.kind, kind.index);
                }
            } else {
                // An ad click is only handled with an open result and a promotion that has an open
                // action. Otherwise, the overlay click is logged when both overlayItem and adInfo
                // are present.
                if (EmojiPopupView.getOpenResult(keyboard) != null) {
                    AdContent content = kind.target.adContent;
                    if (content != null && content.promotionInfo != null) {
                        BannerInfo info = content.promotionInfo;
                        if (info.open != null) {
                            AdClickHandler.handleClick((Activity) keyboard.getContext(), info.open, info.guid, kind.kind.keyword + "_adclick", null, EmojiPopupView.getOpenResult(keyboard));
                            return true;
                        }
                    }
                }
                if (kind.target.overlayItem != null && kind.target.adInfo != null) {
                    EventLogger.logClick((Activity) keyboard.getContext(), kind.source, kind.target.overlayItem, kind.target.adInfo);
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Scroll and fling are not consumed, so those gestures are left to other handlers.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press passes raw coordinates to the popup's preview handling; the return value is
        // not reported.
        EmojiPopupView.handlePreviewTouch(keyboard, e.getX(), e.getY());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}
