/*
 * Loads images for an ImageView. load tags the view with the URL, shows the placeholder and starts
 * an ImageLoader3 load; the callback compares the view's tag with its own URL before setting the
 * image.
 */
package com.ixdetec.bqmmsdk.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import app.net.ImageLoader3;
import app.net.ResourceUtils;

/**
 * Loads an image URL into an ImageView (ImageLoader3.createTarget), showing a placeholder drawable
 * (named as a resource) until it comes; a view since given another URL keeps that one.
 */
public class ImageViewTarget {
    public final ImageView view;
    public Drawable placeholder;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    public ImageViewTarget placeholder(String drawableName) {
        // Falls back to null when the name gives no drawable, and load then clears the view
        // instead of showing a placeholder.
        placeholder = ResourceUtils.getDrawableOrDefault(drawableName, null);
        return this;
    }

    public void load(final String url) {
        // The tag is set first, even for an empty URL, so any load still pending for an older URL
        // no longer matches.
        view.setTag(url);
        view.setImageDrawable(placeholder);
        // A null or empty URL leaves just the placeholder and starts no load.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader3.loadImage(url, "CACHE", 0, new ImageLoader3.LoadCallback() {
            @Override
            public void onLoaded(Drawable bitmap) {
                // A view given another URL meanwhile has a different tag, so this late result is
                // dropped. onError does nothing, so a failed load leaves the placeholder shown.
                if (TextUtils.equals(url, (String) view.getTag())) {
                    view.setImageDrawable(bitmap);
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
