/*
 * A View that shows one remote image as its own background through a GifImageDrawable loader and
 * reports that loader's progress as a Loadable state. load stops the old loader, swaps in a new
 * one built from the current loading and failed drawables, and fixes the measured size. Attaching
 * to and detaching from the window start and stop the current loader. Every load call bumps
 * requestId, including calls that return early because the URL is unchanged.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.net.ResultCallback2;
import app.net.GifImageDrawable;
import com.valnezo.sdk.visible.state.Loadable;

public class ImageLoadView extends View implements Loadable {
    // ---------------------------------------------------------------
    // Attributes
    // ---------------------------------------------------------------

    public long requestId;

    public boolean hasLoadingDrawable;
    public Drawable loadingDrawable;

    public boolean hasFailedDrawable;
    public Drawable failedDrawable;

    public String url;
    public GifImageDrawable loader;

    public int width;
    public int height;

    public boolean attached;

    // ---------------------------------------------------------------
    // Construction & destruction
    // ---------------------------------------------------------------

    public ImageLoadView(Context context) {
        this(context, null);
    }

    public ImageLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Starts at the lowest long, so the first load yields Long.MIN_VALUE + 1.
        requestId = Long.MIN_VALUE;
        hasLoadingDrawable = false;
        hasFailedDrawable = false;
        // Negative sizes mean no fixed size, and onMeasure then defers to View's default
        // measuring.
        width = -1;
        height = -1;
        attached = false;
    }

    // ---------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------

    public void setLoadingDrawable(Drawable drawable) {
        // The flag records that a drawable was chosen even when it is null. Both are handed to the
        // loader only when load creates it, so they must be set before load to take effect.
        hasLoadingDrawable = true;
        loadingDrawable = drawable;
    }

    public void load(String newUrl, int newWidth, int newHeight, int roundRadius, boolean centerCrop,
                     ResultCallback2 callback) {
        requestId++;

        // Same URL and a state other than FAILED keeps the current loader and reports success at
        // once. TextUtils.equals treats two nulls as equal, so repeating load(null, ...) also
        // lands here.
        if (TextUtils.equals(url, newUrl) && getState() != LoadState.FAILED) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // The replaced loader is stopped before its reference is overwritten.
        if (loader != null) {
            loader.setRunning(false);
        }
        // url is stored even if create returns null; then rounding and cropping are skipped and
        // the background is cleared.
        url = newUrl;
        loader = GifImageDrawable.create(
                newUrl, getResources(),
                hasLoadingDrawable, loadingDrawable,
                hasFailedDrawable, failedDrawable,
                callback);
        if (loader != null) {
            loader.setRoundRadius(roundRadius);
            loader.setCenterCrop(centerCrop);
        }

        // Sizes are taken only on this path, and the early return above keeps the old ones. E.g.
        // load(url, 120, 80, cb) makes onMeasure report 120 by 80 whatever the parent's specs; -1
        // for either keeps default measuring.
        width = newWidth;
        height = newHeight;

        setBackgroundDrawable(loader);
    }

    /**
     * Same as the full load with a round radius of 0 and no center crop.
     */
    public void load(String newUrl, int newWidth, int newHeight, ResultCallback2 callback) {
        load(newUrl, newWidth, newHeight, 0, false, callback);
    }

    public long getRequestId() {
        return requestId;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setFailedDrawable(Drawable drawable) {
        hasFailedDrawable = true;
        failedDrawable = drawable;
    }

    // ---------------------------------------------------------------
    // Load state
    // ---------------------------------------------------------------

    public Loadable.LoadState getState() {
        // Without a loader the state is LOADING.
        if (loader != null) {
            if (loader.isLoading()) {
                return LoadState.FAILED;
            } else if (loader.isReleased()) {
                return LoadState.READY;
            }
        }

        return LoadState.LOADING;
    }

    // ---------------------------------------------------------------
    // Overrides
    // ---------------------------------------------------------------

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        // Resumes whichever loader was current when the view left the window.
        if (loader != null) {
            loader.setRunning(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;

        if (loader != null) {
            loader.setRunning(false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width >= 0 && height >= 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
