/*
 * Shows a looping carousel of banner items with a page indicator beneath it, and handles clicks
 * according to the kind of item. setBanners stores the list and starts at index 0. The pager's
 * onPrevious and onNext callbacks move currentIndex with wrap-around, and each move runs refresh,
 * which updates the indicator and rebinds the left, center and right pages to the previous,
 * current and next items. Message 0 on the handler is posted 4000 ms ahead: refresh restarts it,
 * the pager's settle action cancels it and its release action posts it again.
 */
package app.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends ViewGroup implements HorizontalPager.PageChangeListener {
    public final HorizontalPager carousel;
    public final PageIndicator indicator;
    /**
     * Indicator与底边的距离
     */
    public final int indicatorBottomMargin;
    public final int indicatorMaxHeight;

    /**
     * Created on the main looper; message 0 is the only message this class posts, removes or
     * checks.
     */
    public final Handler handler = new AutoScrollHandler(this, Looper.getMainLooper());
    /**
     * 当前Banner对应的位置
     */
    public int currentIndex = -1;
    public ArrayList<BannerItem> items;
    /**
     * These are used only in the emoji click report, where positions at or above threshold are
     * reported minus offset. The defaults subtract 0, so the position is reported unchanged.
     */
    public int offset = 0, threshold = -1;
    /**
     * 当前的Banner URL
     */
    public String currentUrl;

    public BannerView(Activity context) {
        super(context);
        carousel = new HorizontalPager(context);
        carousel.setPageListener(this);
        // Only the pager's relayout action calls onBannerClick, passing the constructing Activity
        // for any navigation.
        carousel.setRelayoutAction(() -> this.onBannerClick(context));
        carousel.setSettleAction(() -> this.cancelAutoScroll());
        carousel.setReleaseAction(() -> this.scheduleNext());
        addView(carousel);

        indicator = new PageIndicator(context);
        addView(indicator);

        // Both values are pixels derived from dp, so the indicator's spacing scales with screen
        // density.
        indicatorBottomMargin = ScreenUtil.dpToPx(context, 2.0F);
        indicatorMaxHeight = ScreenUtil.dpToPx(context, 10.0F);
    }

    /**
     * Each constructor fills one kind and nulls the rest. Binding and clicking test for a
     * promotion first, then store type and info together, then an emoji package.
     */
    public static class BannerItem {
        public final Promotion banner;

        public final com.valnezo.overlay.OverlayItem storeType;
        public final AdInfo bannerInfo;
        public final EmojiPackage emojiPackage;

        public BannerItem(Promotion banner) {
            this.banner = banner;
            this.storeType = null;
            this.bannerInfo = null;
            emojiPackage = null;
        }

        public BannerItem(com.valnezo.overlay.OverlayItem storeType, AdInfo bannerInfo) {
            this.banner = null;
            this.storeType = storeType;
            this.bannerInfo = bannerInfo;
            emojiPackage = null;
        }

        public BannerItem(EmojiPackage emojiPackage) {
            this.banner = null;
            this.storeType = null;
            this.bannerInfo = null;
            this.emojiPackage = emojiPackage;
        }
    }

    /**
     * @param position 当前Banner对应的位置
     * @return position所对应的Banner
     */
    private BannerItem getBanner2(int position) {
        // Only a negative position and a null list are checked. A position at or past items.size()
        // throws from ArrayList.get, so callers pass wrapped indexes.
        if (position >= 0 && items != null) {
            return items.get(position);
        }
        return null;
    }

    /**
     * @param current 当前Banner对应的位置
     * @return 当前位置上一个Banner对应的位置
     */
    private int getPreviousIndex(int current) {
        if (current >= 0 && items != null) {
            // Wraps backwards: with five items, index 0 gives 4.
            if (current > 0) {
                return current - 1;
            } else {
                return items.size() - 1;
            }
        } else {
            return -1;
        }
    }

    /**
     * 处理当前Banner的点击
     *
     * @param activity 用于跳转的Activity
     */
    private void onBannerClick(Activity activity) {
        int index = currentIndex;
        if (index >= 0 && items != null && index < items.size()) {
            BannerItem item = items.get(currentIndex);
            if (item.banner != null) {
                BannerInfo promotionInfo = item.banner.promotionInfo;
                if (promotionInfo != null) {
                    com.valnezo.app.promotion.Promotion clickAction = promotionInfo.open;
                    if (clickAction != null) {
                        // currentUrl is the click URL that bindBanner built for the center page,
                        // or an older one if that page was not a promotion.
                        AdClickHandler.handleClick(activity, clickAction, promotionInfo.guid, "shop_banner_adclick",
                                null, currentUrl);
                    }
                }
            } else if (item.storeType != null && item.bannerInfo != null) {
                EventLogger.openItem(activity, com.valnezo.overlay.Overlays.ClickItem.STORE_BANNER, item.storeType,
                        item.bannerInfo);
            } else if (item.emojiPackage != null) {
                // 根据本地是否已有该表情包设置下载状态
                List<EmojiPackage> downloaded = EmojiRepository.getInstance()
                        .findPackagesByGuid(item.emojiPackage.getGuid());
                // Any stored package with the same guid marks this one as downloaded; the state is
                // set before the package goes into the Intent's Bundle.
                if (downloaded != null && downloaded.size() > 0) {
                    item.emojiPackage.setDownstate("1");
                } else {
                    item.emojiPackage.setDownstate("0");
                }
                Intent intent = new Intent(activity, DTStorePackageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("EmojiPackages", item.emojiPackage);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                BQMMEventParam param = new BQMMEventParam();
                param.setPackageId(item.emojiPackage.getGuid());
                int position = currentIndex;
                // With threshold 3 and offset 2, position 4 is reported as 2 and position 1 as 1.
                if (position >= threshold) {
                    param.setIndex(position - offset);
                } else {
                    param.setIndex(position);
                }
                EventReporter.logCountWithParam(com.ixdetec.bqmmsdk.event.EventType.clickShopBanner.toString(), param);
            }
        }
    }

    /**
     * 在指定Page上加载一个BannerItem
     *
     * @param imageView 用于加载BannerItem的View
     * @param position position < items.size()
     */
    private void bindBanner(com.valnezo.sdk.widget.ImageLoadView imageView, int position) {
        BannerItem item = getBanner2(position);
        if (item != null) {
            Promotion banner = item.banner;
            // A promotion lacking image or info falls through to the other branches, whose fields
            // are null for it, so nothing is loaded.
            if (banner != null && banner.promotionImageInfo != null && banner.promotionInfo != null) {
                BannerInfo promotionInfo = banner.promotionInfo;
                String adUrl = null;
                // Only the center page builds a click URL, which keeps currentUrl matched to the
                // visible banner; side pages pass a null URL to the load callback.
                if (currentIndex == position) {
                    adUrl = AdClickHandler.buildClickUrl(promotionInfo.guid, "shop_banner",
                            null, null);
                    currentUrl = adUrl;
                }
                StickerItem pic = banner.promotionImageInfo;
                imageView.load(pic.image, -1, -1, new ShopBannerOpenCallback(BannerView.this, adUrl, promotionInfo));
            } else if (item.storeType != null && item.bannerInfo != null) {
                imageView.load(item.bannerInfo.url, -1, -1, new BannerLoadCallback(BannerView.this, position, item));
            } else if (item.emojiPackage != null) {
                imageView.load(item.emojiPackage.getBanner(), -1, -1, null);
            }
        }
    }

    private int getNextIndex(int current) {
        if (current >= 0 && items != null) {
            // Wraps forwards: with five items, index 4 gives 0.
            if (current < items.size() - 1) {
                return current + 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    private void scheduleNext() {
        // The guard keeps a single pending message, so repeated releases do not stack timers or
        // restart the wait.
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 4000);
        }
    }

    private void cancelAutoScroll() {
        handler.removeMessages(0);
    }

    private void refresh() {
        indicator.setCurrentPage(currentIndex);
        bindBanner(carousel.getLeftView(), getPreviousIndex(currentIndex));
        bindBanner(carousel.getCenterView(), currentIndex);
        bindBanner(carousel.getRightView(), getNextIndex(currentIndex));
        // Removing first is needed because scheduleNext skips when a message is pending; together
        // they restart the full 4000 ms on each page change.
        handler.removeMessages(0);
        scheduleNext();
    }

    public void setBanners(ArrayList<BannerItem> items, int offset, int threshold) {
        this.items = items;
        this.offset = offset;
        this.threshold = threshold;
        // Null items leave everything unchanged. An empty list sets the indicator count to 0 and
        // currentIndex to -1, so a later page turn binds nothing; the bound pages stay as they were.
        if (items != null) {
            indicator.setCount(items.size());
            if (items.size() > 0) {
                currentIndex = 0;
                refresh();
            } else {
                currentIndex = -1;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still see every event, but returning true claims each gesture for this view
        // whatever the children return.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void onPrevious() {
        // With no items the index stays -1; refresh then binds nothing but still passes -1 to the
        // indicator and posts message 0.
        currentIndex = getPreviousIndex(currentIndex);
        refresh();
    }

    @Override
    public void onNext() {
        currentIndex = getNextIndex(currentIndex);
        refresh();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Keeps a 750:400 aspect ratio: a 1080 px width gives a 576 px height.
        int heightSize = Math.round(400 * widthSize / 750f);
        setMeasuredDimension(widthSize, heightSize);
        indicator.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(indicatorMaxHeight - indicatorBottomMargin, MeasureSpec.EXACTLY));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        carousel.layout(0, 0, width, height);

        int indicatorWidth = indicator.getMeasuredWidth();
        // Centered horizontally: width 1080 and indicator width 100 give left 490 and right 590.
        // Vertically it sits indicatorBottomMargin above the bottom edge.
        left = Math.round((width - indicatorWidth) / 2f);
        right = left + indicatorWidth;
        bottom = height - indicatorBottomMargin;
        top = height - indicatorMaxHeight;
        indicator.layout(left, top, right, bottom);
    }


}
