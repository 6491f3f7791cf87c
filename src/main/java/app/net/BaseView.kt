/*
 * Implementers supply the seven core methods, and the rest are aliases with default bodies. For
 * example, showToast calls showMessage, and dismiss, hide and closeLoadingDialog all call
 * hideLoading.
 */
package app.net

import android.app.Activity
import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * What a screen offers its ViewModel: loading and error display, its activity, and the
 * lifecycle that Rx chains are bound to.
 */
interface BaseView {
    fun showLoading(msg: String? = null)

    fun hideLoading()

    fun showError(msg: String)

    fun showMessage(msg: String)

    fun <T> lifecycleProvider(): LifecycleTransformer<T>

    fun activity(): Activity

    /**
     * The property calls activity() again on each access.
     */
    val activity: Activity?
        get() = activity()

    fun log(msg: String)

    fun showLoadingDialog() = showLoading()

    fun closeLoadingDialog() = hideLoading()

    fun show() = showLoading()

    fun hide() = hideLoading()

    fun dismiss() = hideLoading()

    fun showToast(msg: String) = showMessage(msg)
}
