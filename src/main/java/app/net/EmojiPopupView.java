/*
 * Shows one page of a paged emoji keyboard panel and the long-press preview pop-up for that page.
 * setPage resets per-page state and chooses which of six stacked children is visible from
 * whichever field of the ListItem is set; layoutChildren then places only the visible ones. Every
 * touch goes to a GestureDetector; once a preview is active, move events pick the grid cell under
 * the finger and place a square PopupWindow above it, and ACTION_UP dismisses it. setShown reacts
 * to visibility changes: for promotion pages it reports an open event gated by the loaded, success
 * and reported flags, and for sticker pages it requests metadata that StickerMetaCallback later
 * stores in stickers. The static helpers at the end give other classes access to private methods
 * and fields.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.store.result.ListItem;
import com.ixdetec.bqmmsdk.event.EventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojiPopupView extends ViewGroup {
    public final EmojiGridLayout stickerView;
    public final KeyboardStorePanel listener;
    public final ProgressBar loadingBar;
    public final RecommendView recommendView;
    public final EmojiGridView emojiView;
    public final PromotionView promotionView;
    /**
     * Side length in pixels of the square preview pop-up, from 120dp. computePopupLocation also
     * uses it to lift the pop-up above the touched row.
     */
    public final int popupSize;
    public final PopupWindow popupWindow;
    public final BigEmojiView bigEmojiView;
    public final TextView previewText;
    public final StatusView statusView;
    /**
     * Set by setPage and -1 until its first call.
     */
    public int pageIndex = -1;
    public int pageCount = -1;
    /**
     * Index of the cell whose preview is showing, or -1 when none is. Within this class only
     * showPopupAt makes it non-negative, and dispatchTouchEvent routes moves to the preview only
     * when it already is, so the first preview has to be started through handlePreviewTouch.
     */
    public int selectedIndex = -1;
    public ListItem currentPage;
    /**
     * Changed only through setShown, which acts only when the value actually changes.
     */
    public boolean shown = false;
    /**
     * isLoaded, isOpenSuccess and hasReported gate reportOpen. setPage clears all three, and the
     * first two are set through the static setters below.
     */
    public boolean isLoaded;
    public boolean isOpenSuccess;
    public boolean hasReported;
    /**
     * Sticker code to holder, filled by StickerMetaCallback after the page is shown. setPage sets
     * it back to null.
     */
    public HashMap<String, AdEmojiHolder> stickers;
    /**
     * Click URL built by reportOpen when the open event is sent.
     */
    public String openResult;
    public final GestureDetector gestureDetector;

    /**
     * Holds the view only weakly and keeps the application context instead of the activity, so a
     * pending request does not keep either alive.
     */
    public static class StickerMetaCallback implements UpdateCallback {
        public final String[] codes;
        public final Context context;
        public final WeakReference<EmojiPopupView> viewRef;

        public StickerMetaCallback(String[] codes, Context context, EmojiPopupView view) {
            this.codes = codes;
            this.context = context.getApplicationContext();
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onUpdate() {
            // Hands the loading to runOnMain instead of doing it inside the callback.
            BackgroundScheduler.runOnMain(this::loadStickers);
        }

        @Override
        public void onError(int code, String message) {
            // On failure nothing else happens, so stickers keeps the value it had.
            Log.w("ValnezoStore", "Sticker meta failure: " + code + " " + message);
        }

        /**
         * Builds a new map and assigns it in one step, even when it is empty. Codes without a
         * cached holder, or whose banner has no guid, are skipped. Each kept holder is recorded as
         * shown, prepared and loaded before it is stored. With a duplicate code, the later holder
         * replaces the earlier one.
         */
        private void loadStickers() {
            HashMap<String, AdEmojiHolder> map = new HashMap<>();
            for(String code : this.codes) {
                AdEmojiHolder holder = EmojiLoader2.loadCachedEmoji(this.context, code);
                if(holder != null && holder.banner.guid != null) {
                    holder.banner.recordShown(this.context);
                    holder.prepare();
                    holder.load();
                    map.put(code, holder);
                }
            }

            // The view may already have been collected, in which case the map is dropped.
            EmojiPopupView view = this.viewRef.get();
            if(view != null) {
                view.stickers = map;
            }
        }
    }

    public EmojiPopupView(Activity activity, KeyboardStorePanel listener) {
        super(activity);
        this.setClickable(true);

        this.listener = listener;
        this.popupSize = ScreenUtil.dpToPx(activity, 120.0F);

        // Create child views
        this.recommendView = new RecommendView(activity);
        // Every child starts GONE, so none is measured or laid out until setPage makes one
        // visible.
        this.recommendView.setVisibility(GONE);

        this.emojiView = new EmojiGridView(activity);
        this.emojiView.setVisibility(GONE);

        this.stickerView = new EmojiGridLayout(activity);
        this.stickerView.setVisibility(GONE);

        this.promotionView = new PromotionView(activity);
        this.promotionView.setVisibility(GONE);

        this.loadingBar = new ProgressBar(activity);
        this.loadingBar.setVisibility(GONE);

        this.statusView = new StatusView(activity);
        this.statusView.setVisibility(GONE);

        // The 14dp padding is applied only to the promotion view.
        int padding = ScreenUtil.dpToPx(activity, 14.0F);
        this.promotionView.setPadding(padding, padding, padding, padding);

        // Later children draw over earlier ones, and visible children share the page bounds, so
        // statusView is on top.
        this.addView(this.recommendView);
        this.addView(this.emojiView);
        this.addView(this.stickerView);
        this.addView(this.promotionView);
        this.addView(this.loadingBar);
        this.addView(this.statusView);

        // Create pop-up view
        FrameLayout frameLayout = new FrameLayout(activity);

        // If the asset cannot be read, the exception is only printed and the pop-up shows without
        // a background.
        try {
            frameLayout.setBackgroundDrawable(new AssetDrawable(activity.getResources(), "bqmm_pop_1.9.png"));
        } catch(IOException io) {
            io.printStackTrace();
        }

        padding = ScreenUtil.dpToPx(activity, 5.0F);
        // Bottom padding is 15dp against 5dp on the other sides.
        frameLayout.setPadding(padding, padding, padding, ScreenUtil.dpToPx(activity, 15.0F));

        // previewText holds text-emoji previews and bigEmojiView holds sticker previews;
        // onPreviewTouch shows one and hides the other.
        this.previewText = new TextView(activity);
        frameLayout.addView(this.previewText);

        ((FrameLayout.LayoutParams)this.previewText.getLayoutParams()).width = FrameLayout.LayoutParams.WRAP_CONTENT;
        ((FrameLayout.LayoutParams)this.previewText.getLayoutParams()).height = FrameLayout.LayoutParams.WRAP_CONTENT;
        ((FrameLayout.LayoutParams)this.previewText.getLayoutParams()).gravity = Gravity.CENTER;

        this.bigEmojiView = new BigEmojiView(activity);
        this.bigEmojiView.setSize(ScreenUtil.dpToPx(activity, 90.0F));
        frameLayout.addView(this.bigEmojiView);

        ((FrameLayout.LayoutParams)this.bigEmojiView.getLayoutParams()).gravity = Gravity.CENTER;

        // The pop-up is sized once here as a square of popupSize and keeps that size when it is
        // moved.
        this.popupWindow = new PopupWindow(frameLayout, this.popupSize, this.popupSize);
        // Not focusable, so showing the preview does not take input focus from the window
        // underneath.
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(true);

        // The listener gets this view and receives every touch, because dispatchTouchEvent feeds
        // each event to the detector.
        this.gestureDetector = new GestureDetector(activity, new KeyboardTouchListener(this, activity));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The bound arguments are ignored; layoutChildren reads getWidth and getHeight instead.
        this.layoutChildren();
    }

    private void layoutChildren() {
        int w = this.getWidth();
        int h = this.getHeight();
        // AT_MOST lets a child measure smaller than the page but caps it at the page size.
        int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);

        // Loading bar, status and recommend views are centred at their measured size, and the
        // emoji grid is measured and then stretched to the page.
        measureAndCenter(this.recommendView, widthSpec, heightSpec, w, h);
        measureAndFill(this.emojiView, widthSpec, heightSpec, w, h);
        // The sticker and promotion views are given the full page bounds without being measured
        // here.
        layoutView(this.stickerView, w, h);
        layoutView(this.promotionView, w, h);
        measureAndCenter(this.loadingBar, widthSpec, heightSpec, w, h);
        measureAndCenter(this.statusView, widthSpec, heightSpec, w, h);
    }

    /**
     * Places a visible child at its measured size in the middle of w by h. For a 1080 by 600 page
     * and a 200 by 100 child, left is 440 and top is 250, giving bounds 440,250 to 640,350. GONE
     * children are skipped entirely.
     */
    public static void measureAndCenter(View view, int widthSpec, int heightSpec, int w, int h) {
        if(view.getVisibility() == VISIBLE) {
            view.measure(widthSpec, heightSpec);

            int _width = view.getMeasuredWidth();
            int _height = view.getMeasuredHeight();

            // Halving in float and then rounding rounds an odd leftover up: w 1081 with width 200
            // gives 440.5, which becomes 441.
            int left = Math.round((w - _width) / 2.0F);
            int top = Math.round((h - _height) / 2.0F);
            view.layout(left, top, left + _width, top + _height);
        }
    }

    public static void measureAndFill(View view, int widthSpec, int heightSpec, int w, int h) {
        if(view.getVisibility() == VISIBLE) {
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, w, h);
        }
    }

    /**
     * Sets bounds only, so the child keeps whatever measurement it last had.
     */
    public static void layoutView(View view, int w, int h) {
        if(view.getVisibility() == VISIBLE) {
            view.layout(0, 0, w, h);
        }
    }

    /**
     * The checks below run in a fixed order of recommend item, texts, data, emojis, then target
     * with kind; when several fields are set, the first match wins. When none matches, child
     * visibilities stay as the previous page left them.
     */
    public void setPage(int index, int count, ListItem item) {
        this.pageIndex = index;
        this.pageCount = count;
        this.currentPage = item;
        // Per-page state is cleared first, so reportOpen and the flags start fresh for the new
        // item.
        this.stickers = null;
        this.openResult = null;
        this.isLoaded = false;
        this.isOpenSuccess = false;
        this.hasReported = false;

        // A null item hides every child and returns without calling layoutChildren.
        if(item == null) {
            this.recommendView.setVisibility(GONE);
            this.emojiView.setVisibility(GONE);
            this.stickerView.setVisibility(GONE);
            this.promotionView.setVisibility(GONE);
            this.loadingBar.setVisibility(GONE);
            this.statusView.setVisibility(GONE);
        } else {
            if(item.item != null) {
                Log.i("ValnezoInf", "page is recommend:" + item.item.name);
                this.recommendView.setVisibility(VISIBLE);
                this.emojiView.setVisibility(GONE);
                this.stickerView.setVisibility(GONE);
                this.promotionView.setVisibility(GONE);
                this.loadingBar.setVisibility(GONE);
                this.statusView.setVisibility(GONE);

                this.recommendView.image.load(item.item.recommendPic, -1, -1, null);
                this.recommendView.title.setText(item.item.name);
            } else if(item.texts != null) {
                Log.i("ValnezoInf", "page is emoji:" + TextUtils.join(",", item.texts));
                this.recommendView.setVisibility(GONE);
                this.emojiView.setVisibility(VISIBLE);
                this.stickerView.setVisibility(GONE);
                this.promotionView.setVisibility(GONE);
                this.loadingBar.setVisibility(GONE);
                this.statusView.setVisibility(GONE);

                this.emojiView.setEmojis(item.texts);
            } else if(item.data != null) {
                Log.i("ValnezoInf", "page is collection");
                this.recommendView.setVisibility(GONE);
                this.emojiView.setVisibility(GONE);
                this.promotionView.setVisibility(GONE);

                // The value is either a ResultHolder.Status sentinel or a Result2[].
                // Anything other than INITIALIZING or FAILED is cast to the array, so any other
                // type throws ClassCastException.
                Object value = item.data.value;

                // Compared by identity with the Status constants. Any other value is treated as
                // the loaded array.
                if(value == com.valnezo.store.result.ResultHolder.Status.INITIALIZING) {
                    this.stickerView.setVisibility(GONE);
                    this.loadingBar.setVisibility(VISIBLE);
                    this.statusView.setVisibility(GONE);
                } else if(value == com.valnezo.store.result.ResultHolder.Status.FAILED) {
                    this.stickerView.setVisibility(GONE);
                    this.loadingBar.setVisibility(GONE);
                    this.statusView.setVisibility(VISIBLE);
                } else {
                    this.stickerView.setVisibility(VISIBLE);
                    this.loadingBar.setVisibility(GONE);
                    this.statusView.setVisibility(GONE);

                    Result2[] items = (Result2[])item.data.value;

                    // Bounded by both the item count and the cell count. With 3 items and 8 cells,
                    // cells 3 to 7 keep whatever they showed before.
                    for(int i = 0; i < items.length && i < this.stickerView.imageViews.length; i++) {
                        EmojiImageView cell = this.stickerView.imageViews[i];
                        Result2 sticker = items[i];
                        cell.setItem(sticker);

                        TextView textView = this.stickerView.textViews[i];

                        // A caption is set only when the payload type is "emoji" and its emoji is
                        // an EmojiItem2; any other cell gets its caption cleared.
                        if(sticker != null
                                && sticker.payload != null
                                && TextUtils.equals("emoji", sticker.payload.emojiType)
                                && sticker.payload.emoji instanceof EmojiItem2) {
                            textView.setText(((EmojiItem2)sticker.payload.emoji).text);
                        } else {
                            textView.setText(null);
                        }
                    }
                }
            } else if(item.emojis != null) {
                Log.i("ValnezoInf", "page is sticker");
                this.recommendView.setVisibility(GONE);
                this.emojiView.setVisibility(GONE);
                this.stickerView.setVisibility(VISIBLE);
                this.promotionView.setVisibility(GONE);
                this.loadingBar.setVisibility(GONE);
                this.statusView.setVisibility(GONE);

                // Each cell's badge is hidden and its image shown. A null entry leaves that cell's
                // old image and caption in place.
                for(int i = 0; i < item.emojis.length && i < this.stickerView.imageViews.length; i++) {
                    EmojiImageView cell = this.stickerView.imageViews[i];
                    TextView textView = this.stickerView.textViews[i];

                    cell.badge.setVisibility(GONE);
                    cell.imageView.setVisibility(VISIBLE);

                    EmojiData sticker = item.emojis[i];

                    if(sticker != null) {
                        cell.imageView.load(sticker.thumbnail, -1, -1, null);
                        textView.setText(sticker.emoText);
                    }
                }
            } else if(item.target != null && item.kind != null) {
                Log.i("ValnezoInf", "page is promotion");
                this.recommendView.setVisibility(GONE);
                this.emojiView.setVisibility(GONE);
                this.stickerView.setVisibility(GONE);
                this.promotionView.setVisibility(VISIBLE);
                this.loadingBar.setVisibility(GONE);
                this.statusView.setVisibility(GONE);

                AdEntry result = item.target;

                // Handles two ad shapes. With adContent, it loads the image only when both image
                // and info exist, passing a StoreLoadCallback that gets this view, the info and
                // the item. Otherwise, with an overlay item and ad info, it loads imageUrl at a
                // fixed 750 by 300 with no callback.
                if(result.adContent != null) {
                    BannerInfo info = result.adContent.promotionInfo;
                    StickerItem image = result.adContent.imageItem;

                    if(image != null && info != null) {
                        this.promotionView.loadImage(image.image, image.width, image.height, new StoreLoadCallback(this, info, item));
                    }
                } else if(result.overlayItem != null && result.adInfo != null) {
                    String guid = result.adInfo.imageUrl;

                    if(guid != null) {
                        this.promotionView.loadImage(guid, 750, 300, null);
                    }
                }
            }

            // Places the newly visible children right away, using the current size.
            this.layoutChildren();
        }
    }

    public void onScroll(float percent) {
        this.recommendView.setScroll(percent);
    }

    /**
     * Only a change from hidden to shown does any work, and only when a page is set. A promotion
     * page also needs kind and an index of at least 0.
     */
    public void setShown(boolean shown) {
        if(this.shown != shown) {
            this.shown = shown;

            if(shown && this.currentPage != null) {
                AdEntry result = this.currentPage.target;

                if(result != null && this.currentPage.kind != null && this.currentPage.index >= 0) {
                    if(result.adContent != null && result.adContent.promotionInfo != null) {
                        BannerInfo info = result.adContent.promotionInfo;
                        // reportOpen does nothing if the image has not loaded yet. Because this
                        // branch runs only on the transition, a later load has to trigger the
                        // report through requestReportOpen.
                        EmojiPopupView.this.reportOpen(info, this.currentPage.kind.keyword);
                    } else if(result.overlayItem != null && result.adInfo != null) {
                        // The overlay shape is reported directly, without the hasReported flag.
                        EventLogger.report(this.currentPage.source, result.overlayItem, result.adInfo);
                    }
                } else if(this.currentPage.emojis != null) {
                    // Same length as emojis, so codes line up with cells; null entries stay null.
                    String[] codes = new String[this.currentPage.emojis.length];

                    for(int i = 0; i < codes.length; i++) {
                        EmojiData sticker = this.currentPage.emojis[i];

                        if(sticker != null) {
                            codes[i] = sticker.emoCode;
                        }
                    }

                    EmojiLoader2.requestUncached(codes, new EmojiPopupView.StickerMetaCallback(codes, this.getContext(), EmojiPopupView.this));
                }
            }
        }
    }

    private void reportOpen(BannerInfo info, String keyword) {
        // Sends at most one open event per page. It needs the page shown and its image loaded, and
        // setPage clears hasReported. The reported status is "open_suc" or "open_fail" depending
        // on isOpenSuccess.
        if(!this.hasReported && this.shown && this.isLoaded) {
            this.openResult = AdClickHandler.buildClickUrl(info.guid, keyword, null, null);
            EventLogger.dispatchOpen(info.guid, this.isOpenSuccess ? "open_suc" : "open_fail", keyword, null, this.openResult);
            this.hasReported = true;
        }
    }

    private void send(String text, String emojiGuid, String emojiId, String packageId, String keyword) {
        // The registered send listener, if any, gets an encoded token of the emoji id and text.
        // Usage is then reported as a one-record "send" batch whether or not a listener exists.
        SendListener sendListener = StoreHub.getSendListener();
        if(sendListener != null) {
            sendListener.onSend(new SendEvent(new SessionToken(emojiId, text).encode(), keyword));
        }

        EmojiRecord record = new EmojiRecord();
        record.setPackageId(packageId);
        record.setEmojiId(emojiId);
        record.setKeyword(keyword);
        List<EmojiRecord> records = new ArrayList<>();
        records.add(record);
        new EmojiReporter().reportEmojiUsages("send", records);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super.dispatchTouchEvent is never called, so child views never receive touches. All
        // interaction goes through the gesture detector and the preview logic below.
        boolean handled = this.gestureDetector.onTouchEvent(event);

        // Moves are always consumed, whether or not a preview is active.
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            if(this.selectedIndex >= 0) {
                this.onPreviewTouch(event.getX(), event.getY());
            }

            return true;
        }

        // Lifting the finger ends any active preview and resets the selection.
        if(event.getAction() == MotionEvent.ACTION_UP && this.selectedIndex >= 0) {
            this.popupWindow.dismiss();
            this.selectedIndex = -1;
        }

        return handled;
    }

    /**
     * Grid shape depends on the page type: 7 by 3 for text emoji and 4 by 2 for stickers and
     * collections. Moving within the already selected cell does nothing, and a collection still
     * holding a Status shows no preview.
     */
    private void onPreviewTouch(float x, float y) {
        int width;

        if(this.currentPage != null) {
            if(this.currentPage.texts != null) {
                width = 7;
                int height = 3;
                int index = this.cellIndexAt(x, y, width, height);

                // The index must also fall inside the page's entries, so empty trailing cells show
                // nothing.
                if(index >= 0 && index != this.selectedIndex && index < this.currentPage.texts.length) {
                    SpannableString text = this.currentPage.texts[index];
                    this.previewText.setText(text);
                    this.previewText.setVisibility(VISIBLE);
                    this.bigEmojiView.setVisibility(GONE);
                    this.showPopupAt(index, width, height);
                    BQMMEventParam param = new BQMMEventParam();
                    param.setUnicodeString(text.toString());
                    StoreHub.queueEvent(EventType.longPressUnicodeEmojiOnKeyboard.toString(), param);
                }
            } else if(this.currentPage.data != null && !(this.currentPage.data.value instanceof com.valnezo.store.result.ResultHolder.Status)) {
                this.showCollectionPreview(x, y);
            } else if (this.currentPage.emojis != null) {
                width = 4;
                int height = 2;
                int index = this.cellIndexAt(x, y, width, height);

                if (index >= 0 && index != this.selectedIndex && index < this.currentPage.emojis.length) {
                    EmojiData sticker = this.currentPage.emojis[index];

                    if (sticker != null) {
                        this.bigEmojiView.setVisibility(VISIBLE);
                        this.bigEmojiView.setEmoji(sticker);
                        this.previewText.setVisibility(GONE);
                        this.showPopupAt(index, width, height);
                        BQMMEventParam param = new BQMMEventParam();
                        param.setPackageId(sticker.packageId);
                        param.setEmojiId(sticker.guid);
                        StoreHub.queueEvent(EventType.longPressBigEmojiOnKeyboard.toString(), param);
                    }
                }
            }
        }
    }

    // Maps a touch point to the index of the grid cell under it
    private int cellIndexAt(float x, float y, int widthCount, int heightCount) {
        // Truncating cast: on a 1050 by 300 page with a 7 by 3 grid, cells are 150 by 100, so
        // (460, 230) gives column 3, row 2 and index 17. An x past the width, such as 1100, gives
        // column 7 and index 7, the first cell of the next row.
        int col = (int)(x / ((float)this.getWidth() / widthCount));
        int row = (int)(y / ((float)this.getHeight() / heightCount));
        return col + row * widthCount;
    }

    private void showPopupAt(int index, int widthCount, int heightCount) {
        int[] location = this.computePopupLocation(index, this.popupSize, widthCount, heightCount);

        // The first preview shows the window; later ones only move it and keep its size.
        if(!this.popupWindow.isShowing()) {
            this.popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0], location[1]);
        }else{
            this.popupWindow.update(location[0], location[1], this.popupWindow.getWidth(), this.popupWindow.getHeight());
        }

        // Recorded after showing, so callers can skip repeated touches on the same cell.
        this.selectedIndex = index;
    }

    // Screen position that centers the pop-up horizontally above the given cell
    private int[] computePopupLocation(int index, int size, int widthCount, int heightCount) {
        int width = this.getWidth();
        int height = this.getHeight();
        float cellWidth = (float)width / widthCount;
        float cellHeight = (float)height / heightCount;
        // Example on a 1080 by 400 page with a 4 by 2 grid, size 360 and index 5: row 1, column 1,
        // cell 270 by 200. left is 405, so the x offset is 405 − 180 = 225 and the y offset is 200
        // − 360 = −160, which puts the pop-up's bottom edge on the top of the cell's row.
        int row = index / widthCount;
        int column = index % widthCount;
        float left = (column + 0.5F) * cellWidth;
        int[] loc = new int[2];
        // Offsets are added to the view's on-screen origin, because showAtLocation and update take
        // window positions, not view-local ones.
        this.getLocationOnScreen(loc);
        loc[0] += Math.round(left - (float)size / 2);
        loc[1] += Math.round((float)row * cellHeight) - size;
        return loc;
    }

    private void showCollectionPreview(float x, float y) {
        assert this.currentPage.data != null;

        int width = 4;
        int height = 2;
        int index = this.cellIndexAt(x, y, width, height);
        // Callers reach this only when the value is not a Status.
        Result2[] items = (Result2[])this.currentPage.data.value;

        if(index >= 0 && index != this.selectedIndex && index < items.length) {
            Result2 sticker = items[index];

            // Only entries whose success flag is false get a preview.
            if(sticker != null && !sticker.success) {
                this.bigEmojiView.setVisibility(VISIBLE);
                this.bigEmojiView.setItem(sticker);
                this.previewText.setVisibility(GONE);
                this.showPopupAt(index, width, height);
            }
        }
    }

    /**
     * The static helpers below let other classes call private methods and read or write fields
     * through an explicit view argument.
     */
    public static int cellIndexOf(EmojiPopupView view, float x, float y, int widthCount, int heightCount) {
        return view.cellIndexAt(x, y, widthCount, heightCount);
    }

    public static void requestReportOpen(EmojiPopupView view, BannerInfo info, String keyword) {
        view.reportOpen(info, keyword);
    }

    public static void handlePreviewTouch(EmojiPopupView view, float x, float y) {
        view.onPreviewTouch(x, y);
    }

    public static void sendMessageFrom(EmojiPopupView view, String text, String emojiGuid, String emojiId, String packageId, String keyword) {
        view.send(text, emojiGuid, emojiId, packageId, keyword);
    }

    /**
     * These setters return the value they store, so a call can be used inside an expression.
     */
    public static boolean setLoaded(EmojiPopupView view, boolean loaded) {
        view.isLoaded = loaded;
        return loaded;
    }

    public static boolean setOpenSuccess(EmojiPopupView view, boolean isOpenSuccess) {
        view.isOpenSuccess = isOpenSuccess;
        return isOpenSuccess;
    }

    public static HashMap<String, AdEmojiHolder> setStickers(EmojiPopupView view, HashMap<String, AdEmojiHolder> stickers) {
        view.stickers = stickers;
        return stickers;
    }

    public static String getOpenResult(EmojiPopupView view) {
        return view.openResult;
    }

    public static StatusView getStatusView(EmojiPopupView view) {
        return view.statusView;
    }

    public static RecommendView getRecommendView(EmojiPopupView view) {
        return view.recommendView;
    }

    public static EmojiGridLayout getStickerView(EmojiPopupView view) {
        return view.stickerView;
    }

    public static PromotionView getPromotionView(EmojiPopupView view) {
        return view.promotionView;
    }

    public static ListItem getPage(EmojiPopupView view) {
        return view.currentPage;
    }

    public static HashMap<String, AdEmojiHolder> getStickers(EmojiPopupView view) {
        return view.stickers;
    }

    public static KeyboardStorePanel getListener(EmojiPopupView view) {
        return view.listener;
    }
}
