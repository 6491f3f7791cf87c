/*
 * Fixes the order of a screen's setup: init() runs setRootView, initData and initWidget in turn,
 * each empty unless a subclass overrides it. call() finishes the Activity, and showActivity builds
 * an explicit Intent before launching it.
 */
package com.ixdetec.baseframe.ui;

import android.app.Activity;
import android.content.Intent;

import app.net.BaseActivity;

/**
 * The base of the sticker store's screens: on create it sets the content view, then reads the
 * screen's data, then sets up its widgets.
 */
public abstract class KJActivity extends BaseActivity {
    public Activity activity;

    public void setRootView() {
    }

    public void initData() {
    }

    public void initWidget() {
    }

    @Override
    public void init() {
        // Set first so the hooks that follow can use activity; it stays null until init runs.
        activity = this;
        setRootView();
        initData();
        initWidget();
    }

    /** Closes this screen. */
    @Override
    public void call() {
        finish();
    }

    /**
     * Starts from the given Activity rather than this one. showActivity builds an explicit Intent
     * with no extras and passes it here.
     */
    public void launchActivity(Activity from, Intent intent) {
        from.startActivity(intent);
    }

    public void showActivity(Activity from, Class<?> screen) {
        launchActivity(from, new Intent(from, screen));
    }
}
