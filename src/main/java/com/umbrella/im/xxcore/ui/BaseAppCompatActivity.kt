/*
 * Keeps one PageConfig per screen and a loading dialog made on first use. It implements BaseView
 * by turning those calls into the dialog, toasts and debug logs. The open hooks do nothing here,
 * so a subclass overrides only what it needs. Rx chains bound through lifecycleProvider are
 * disposed of when the activity is destroyed.
 */
package com.umbrella.im.xxcore.ui

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import app.net.BaseView
import app.net.RxLifecycleActivity
import app.net.ToastUtil
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.ActivityEvent

/**
 * The app's base screen: its page settings, and the view its ViewModel talks to (loading dialog,
 * messages, Rx chains bound until the screen is destroyed). The two families of screens built on
 * it (BaseTitleActivity, StatusBarActivity) call the hooks below in their onCreate.
 */
abstract class BaseAppCompatActivity : RxLifecycleActivity(), BaseView {

    /** A page's settings: full screen, content under the title bar, the title bar's colour. */
    class PageConfig {
        var fullscreen = false
        var contentViewFull = false
        var statusBarColor = Color.WHITE
    }

    private val config = PageConfig()
    private var loading: ProgressDialog? = null

    /**
     * pages and getTitleConfig return the same config object, so a change made through either one
     * is what setupWindow reads.
     */
    val pages: PageConfig
        get() = config

    fun getTitleConfig(): PageConfig = config

    open fun initConfig(config: PageConfig) {}

    open fun initPages(pages: PageConfig) {}

    open fun setupWindow() {
        // In full screen the status bar colour is left alone. Otherwise the bar takes config's
        // colour, white by default, so config must be filled before this runs.
        if (!config.fullscreen) window.statusBarColor = config.statusBarColor
    }

    open fun initContent() {}

    open fun getContentLayoutId(): Int = 0

    open fun initViews(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun contentView(): Int = 0

    open fun initView() {}

    open fun initListener(savedInstanceState: Bundle?) {}

    override fun showLoading(msg: String?) {
        // Created on first use and reused afterwards. It is not cancelable, so only hideLoading or
        // onDestroy closes it.
        if (loading == null) loading = ProgressDialog(this).apply { setCancelable(false) }
        // A null message shows as empty and replaces any earlier text.
        loading?.setMessage(msg ?: "")
        loading?.show()
    }

    override fun hideLoading() {
        // The dismissed dialog is kept for the next showLoading; before the first show this does
        // nothing.
        loading?.dismiss()
    }

    override fun showError(msg: String) {
        ToastUtil.show(this, msg)
    }

    override fun showMessage(msg: String) {
        ToastUtil.show(this, msg)
    }

    /**
     * Chains composed with this stop at onDestroy, not at onPause or onStop.
     */
    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = bindUntilEvent(ActivityEvent.DESTROY)

    override fun activity(): Activity = this

    override fun log(msg: String) {
        Log.d(javaClass.simpleName, msg)
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog isn't left attached to the finishing
        // activity's window.
        loading?.dismiss()
        super.onDestroy()
    }
}
