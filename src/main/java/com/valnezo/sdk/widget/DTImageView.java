/*
 * Shows one image from a URL with optional promotional decoration: a corner overlay icon, two
 * badge images laid over the image, a caption along its bottom edge and a two-text footer below
 * it. setImage replaces the main GifImageDrawable only when the URL changes or getState reports
 * FAILED. onAttachedToWindow and onDetachedFromWindow start and stop both drawables. Decoration
 * comes from a JsonResponse through a request-id handshake: nextRequestId clears the decoration
 * and bumps an atomic counter, and applyContentIfLatest applies a result only if its id still
 * equals the counter. applyContent also sets resolvedUrl for type 1 and type 3 responses.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import app.net.AdClickHandler;
import app.net.AspectRatioView;
import app.net.BadgeLayout;
import app.net.BannerInfo;
import app.net.DisplaySizeSource;
import app.net.GifImageDrawable;
import app.net.ViewIdGenerator;
import app.net.ImageClickListener;
import app.net.JsonResponse;
import app.net.ResultCallback2;
import app.net.ScreenUtil;
import app.net.TextBlock;
import app.net.ThemeColors2;
import app.net.ViewUtil;
import com.valnezo.sdk.visible.state.Loadable;

/**
 * 异步请求的结果（JsonResponse）必须和最新的nextRequestId相匹配才会被applyContentIfLatest应用。
 */
public class DTImageView extends RelativeLayout implements Loadable {
  /**
   * Static ids are shared by every instance; they only need to be unique among one view's own
   * children for the RelativeLayout rules to resolve.
   */
  public static final int imageId = ViewIdGenerator.generateViewId();
  public static final int overlayId = ViewIdGenerator.generateViewId();
  public static final int footerId = ViewIdGenerator.generateViewId();

    public BadgeLayout footerView;


    public JsonResponse content;

    public String sourceUrl;
    public String imageUrl;
    public String resolvedUrl;

    public String referrer;
    /**
     * These 240 px defaults size the image and badges in the constructor, because field
     * initializers run before the constructor body. setImage later replaces the values.
     */
    public int width = 240;
    public int height = 240;
    public boolean animated = false;
    public boolean roundedCorners = false;
    public Drawable loadingDrawable;
    public Drawable errorDrawable;

    public AspectRatioView imageView;
    public View overlayView;
    public GifImageDrawable coverDrawable;
    public GifImageDrawable mainDrawable;
    public TextView captionView;
    public AspectRatioView leftBadge;
    public AspectRatioView rightBadge;
    /**
     * Starts at Integer.MIN_VALUE, so the first nextRequestId returns MIN_VALUE + 1. After two
     * calls, a response tagged MIN_VALUE + 1 no longer matches and is dropped.
     */
    public AtomicInteger requestCounter = new AtomicInteger(Integer.MIN_VALUE);

    /**
     * Static and shared across all instances, and read only in the constructor through applyStyle,
     * so a new factory affects only views built afterwards.
     */
    public static DisplaySizeSource sLoaderFactory = new ThemeColors2();

    public static void setLoaderFactory(DisplaySizeSource loaderFactory){
      sLoaderFactory = loaderFactory;
    }

    /**
     * If mainDrawable.isLoading() is true, this reports FAILED; otherwise, if isReleased() is
     * true, it reports READY. A null drawable, or neither flag, reports LOADING. setImage reloads
     * on FAILED.
     */
    @Override
    public LoadState getState() {
        if (mainDrawable != null) {
            if (mainDrawable.isLoading()) {
                return LoadState.FAILED;
            } else if (mainDrawable.isReleased()){
                return LoadState.READY;
            }
        }
        return LoadState.LOADING;
    }

    /**
     * Touches views, so this and its two callers must run on the main thread. The old cover
     * animation is stopped first, because the cover may be replaced or dropped.
     */
    private void applyContent(JsonResponse json) {
        if (coverDrawable != null) {
            coverDrawable.setRunning(false);
        }
        this.content = json;
        if (content != null) {
            if (content.type == 1 && content.banner != null) {
                BannerInfo bi = content.banner;
                if (bi.promotionIcon != null) {
                    coverDrawable = new GifImageDrawable(bi.promotionIcon, null, getResources(),false, null);
                    ViewUtil.setBackground(overlayView, coverDrawable);
                } else {
                    ViewUtil.setBackground(overlayView, null);
                }
                // textList and textColors are read at indexes 0 and 1, so a type 1 banner must
                // carry at least two entries in each.
                String leftText = bi.textList[0];
                String rightText = bi.textList[1];
                // The footer is hidden only when both texts are empty; one non-empty text shows
                // it.
                footerView.setVisibility(TextUtils.isEmpty(leftText) &&
                        TextUtils.isEmpty(rightText) ? INVISIBLE : VISIBLE );
                footerView.setFirstText(leftText, bi.textColors[0]);
                footerView.setSecondText(rightText, bi.textColors[1]);

                TextBlock picInfo = bi.picInfo;
                if (picInfo != null) {
                    // The caption shows when it has either text or a background colour. Without a
                    // colour, any earlier background is cleared.
                    if (picInfo.text != null || picInfo.textBgColor != null) {
                        captionView.setVisibility(VISIBLE);
                        if (picInfo.text != null) {
                            captionView.setText(picInfo.text);
                        }
                        if (picInfo.textBgColor != null) {
                            captionView.setBackgroundColor(picInfo.textBgColor);
                        } else {
                            ViewUtil.setBackground(captionView, null);
                        }
                        if (picInfo.textColor != null) {
                            captionView.setTextColor(picInfo.textColor);
                        }
                    } else {
                        captionView.setVisibility(GONE);
                    }

                    // pics[0] feeds the left badge and pics[1] the right one; a null entry hides
                    // that badge.
                    if (picInfo.pics[0] != null) {
                        leftBadge.setVisibility(VISIBLE);
                        ViewUtil.setBackground(leftBadge, new GifImageDrawable(picInfo.pics[0], null, getResources(),false, null));
                    } else {
                        leftBadge.setVisibility(GONE);
                    }

                    if (picInfo.pics[1] != null) {
                        rightBadge.setVisibility(VISIBLE);
                        ViewUtil.setBackground(rightBadge, new GifImageDrawable(picInfo.pics[1], null, getResources(),false, null));
                    } else {
                        rightBadge.setVisibility(GONE);
                    }
                } else {
                    captionView.setVisibility(GONE);
                    leftBadge.setVisibility(GONE);
                    rightBadge.setVisibility(GONE);
                }

                // A click URL is built from the banner guid, tagged "imagetail_1", only when open
                // is set. Type 3 uses dataUrl, tagged "imagetail_3", instead.
                if (bi.open != null) {
                    resolvedUrl = AdClickHandler.buildClickUrl(bi.guid, "imagetail_1", null, null);
                }
            } else if (content.type == 3 && content.dataUrl != null) {
                resolvedUrl = AdClickHandler.buildClickUrl(content.dataUrl, "imagetail_3", null, null);
            }
        } else {
            // The null branch hides all decoration; it is the state nextRequestId resets the view
            // to.
            footerView.setVisibility(INVISIBLE);
            ViewUtil.setBackground(overlayView, null);
            captionView.setVisibility(GONE);
            leftBadge.setVisibility(GONE);
            rightBadge.setVisibility(GONE);
        }
    }

    /**
     * Clearing before the increment means no earlier response's decoration stays on screen while
     * the new request is in flight.
     */
    public int nextRequestId() {
        applyContent(null);
        return requestCounter.incrementAndGet();
    }

    /**
     * A response applies only if no newer nextRequestId call has happened since its id was handed
     * out.
     */
    public void applyContentIfLatest(int requestId, JsonResponse json) {
        if (requestCounter.get() == requestId) {
            applyContent(json);
        }
    }

  public DTImageView(Context context) {
    this(context, null);
  }

    public DTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageView = new AspectRatioView(context);
     imageView.setId(imageId);
     RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(width, height);
        imageView.setLayoutParams(imgParams);
        addView(imageView);

        // Both badges copy the image's four edges through ALIGN rules, so each covers the image
        // exactly. The right badge is added later and draws above the left one.
        leftBadge = new AspectRatioView(context);
     RelativeLayout.LayoutParams lbParams = new RelativeLayout.LayoutParams(width, height);
        lbParams.addRule(ALIGN_LEFT, imageId);
        lbParams.addRule(ALIGN_TOP, imageId);
        lbParams.addRule(ALIGN_RIGHT, imageId);
        lbParams.addRule(ALIGN_BOTTOM, imageId);
        leftBadge.setLayoutParams(lbParams);
        addView(leftBadge);

        rightBadge = new AspectRatioView(context);
     RelativeLayout.LayoutParams rbParams = new RelativeLayout.LayoutParams(width, height);
        rbParams.addRule(ALIGN_LEFT, imageId);
        rbParams.addRule(ALIGN_TOP, imageId);
        rbParams.addRule(ALIGN_RIGHT, imageId);
        rbParams.addRule(ALIGN_BOTTOM, imageId);
        rightBadge.setLayoutParams(rbParams);
        addView(rightBadge);

        overlayView = new View(context);
        overlayView.setId(overlayId);

     // The overlay is a 25dp square pinned to the image's top-right corner.
     int overlaySize = ScreenUtil.dpToPx(context, 25.0F);
     RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(overlaySize, overlaySize);
        overlayParams.addRule(ALIGN_RIGHT, imageId);
        overlayParams.addRule(ALIGN_TOP, imageId);
        overlayView.setLayoutParams(overlayParams);
        addView(overlayView);

        FrameLayout captionFrame = new FrameLayout(context);
        RelativeLayout.LayoutParams captionFrameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        captionFrameParams.addRule(ALIGN_BOTTOM, imageId);
        captionFrameParams.addRule(ALIGN_LEFT, imageId);
        captionFrameParams.addRule(ALIGN_RIGHT, imageId);
     // The same 4dp serves as the caption strip's bottom margin and as the caption's padding on
     // every side.
     int margin = ScreenUtil.dpToPx(context, 4.0F);
        captionFrameParams.bottomMargin = margin;
        captionFrame.setLayoutParams(captionFrameParams);

        captionView = new TextView(context);
     FrameLayout.LayoutParams captionParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        captionParams.gravity = Gravity.CENTER_HORIZONTAL;
        captionView.setLayoutParams(captionParams);
        captionView.setPadding(margin, margin, margin, margin);
        captionView.setGravity(Gravity.CENTER);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        captionFrame.addView(captionView);
        addView(captionFrame);

        // The footer sits 6dp below the image at the left edge. It starts INVISIBLE, so it keeps
        // its space until content with text arrives.
        footerView = new BadgeLayout(context);
        footerView.setId(footerId);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        footerParams.addRule(BELOW, imageId);
        footerParams.addRule(ALIGN_PARENT_LEFT);
        footerParams.topMargin = ScreenUtil.dpToPx(context, 6.0F);
        footerView.setLayoutParams(footerParams);
        footerView.setVisibility(INVISIBLE);
        addView(footerView);
        footerView.applyStyle(sLoaderFactory);
        setClickable(true);
        // Every tap on the view, including the badges and the overlay, goes to ImageClickListener.
        setOnClickListener(new ImageClickListener(this, context));
    }

    /**
     * sourceUrl is always updated. For the same URL in any state other than FAILED, the drawable
     * is kept and cb.onSuccess runs at once.
     */
    public void setImage(String sourceUrl, String imageUrl, String referrer, int w, int h, final ResultCallback2 cb){
        this.sourceUrl = sourceUrl;
        if (!TextUtils.equals(imageUrl, this.imageUrl) || getState() == LoadState.FAILED) {
            // Stops the old drawable's animation before it is replaced.
            if (mainDrawable != null) {
                mainDrawable.setRunning(false);
            }
            this.imageUrl = imageUrl;
            this.referrer = referrer;
            this.width = w;
            this.height = h;
            mainDrawable = GifImageDrawable.create(imageUrl, getResources(), animated, loadingDrawable,
                    roundedCorners, errorDrawable, cb);
            imageView.setBackgroundDrawable(mainDrawable);
            // The layout params are changed in place, so the image takes the new w and h at its
            // next layout pass.
            imageView.getLayoutParams().width = w;
            imageView.getLayoutParams().height = h;
            invalidate();
        } else if (cb != null) {
            cb.onSuccess();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mainDrawable != null) {
            mainDrawable.setRunning(true);
        }
        if (coverDrawable != null) {
            coverDrawable.setRunning(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mainDrawable != null) {
            mainDrawable.setRunning(false);
        }
        if (coverDrawable != null) {
            coverDrawable.setRunning(false);
        }
    }
}
