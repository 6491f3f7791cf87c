/*
 * Turns a failed network request's Throwable into user feedback and, for HTTP errors with a
 * readable body, into a parsed BaseNetBean. parseErrorBean shows toasts for null, connection,
 * unparsable and other errors, stays silent on cancellation, and can pass selected server error
 * codes to callbacks from Net.configs(). showNetError and parseErrorWithView both go through it,
 * and showNetError then displays the returned bean's errMsg.
 */
package app.net

import android.content.Context
import com.google.gson.Gson
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.bean.ServerAddressBean
import com.umbrella.im.xxcore.http.Net
import java.net.ConnectException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

/**
 * 网络请求错误异常处理
 */
fun showNetError(
    view: BaseView?,
    context: Context?,
    throwable: Throwable?,
    handleBusiness: Boolean
) {
    parseErrorBean(context, throwable, handleBusiness)?.let {
        // A type of 1 routes the message through the view; any other value shows a toast.
        when (it.showErrMsgType) {
            1 -> {
                view?.apply {
                    // If showMessage throws, the message still reaches the user as a toast, using
                    // the view's activity or else the given context.
                    try {
                        showMessage(it.errMsg.orEmpty())
                    } catch (e: Exception) {
                        ToastUtil.show(this.activity ?: context, it.errMsg)
                    }
                }
            }
            else -> ToastUtil.show(view?.activity ?: context, it.errMsg)
        }
        AudioLogger.debug("NetSubscriber", it.toString())
    }
}

/**
 * 解析异常
 */
fun parseErrorBean(
    context: Context?,
    e: Throwable?,
    handleBusiness: Boolean
): BaseNetBean<*>? {
    // A null throwable gets a generic toast and falls through to return null.
    if (e == null) {
        ToastUtil.show(context, "未知网络异常")
        AudioLogger.debug("NetSubscriber", "未知网络请求异常")
    } else {
        when (e) {
            is HttpException -> {
                try {
                    val gson = Gson()
                    // A missing response, unreadable body or invalid JSON throws here or at
                    // bean.errorCode below, and control moves to the catch.
                    val bean = gson.fromJson(
                        e.response()!!.errorBody()?.string(),
                        BaseNetBean::class.java
                    )
                    // When false, the codes are ignored but the bean is still returned.
                    if (handleBusiness) {
                        when (bean.errorCode) {
                            -888L -> {
                                // Each code triggers one callback, and the safe call means nothing
                                // happens when no handler is registered.
                                Net.configs()
                                    .tokenExpired()?.onTokenExpired()
                            }
                            10070002L -> {
                                Net.configs()
                                    .tokenExpired()?.onLoginExpired()
                            }
                            40020001L -> {
                                Net.configs()
                                    .onForbidden()?.run()
                            }
                            30030006L -> {
                                Net.configs()
                                    .errorCodeCallback()?.run()
                            }
                            1000500L ->{
                                val gson = Gson()

                                // The body is serialized and parsed again to turn the untyped
                                // payload into ServerAddressBean.
                                val addressAndroid = gson.fromJson(gson.toJson(bean.body), ServerAddressBean::class.java)
                                // A missing address becomes an empty string instead of blocking
                                // the callback.
                                var configServerAddress =
                                    addressAndroid?.`interface`?.android?.domainAddr ?: ""
                                var socketServerAddress =
                                    addressAndroid?.socket?.android?.domainAddr ?: ""

                                Net.configs()
                                    .updateAddressCallback()?.run(configServerAddress, socketServerAddress)
                            }
                        }
                    }
                    // Returned for every error code, so callers can still read errMsg.
                    return bean
                } catch (e1: Exception) {
                    // When parsing failed, a 404 gets its own toast; other codes get a generic
                    // toast and a log entry with the code and message.
                    if (e.response()!!.code() == 404) {
                        ToastUtil.show(context, "连接服务器异常")
                    } else {
                        ToastUtil.show(context, "网络请求异常")
                        AudioLogger.debug("NetSubscriber", "[${e.code()}]${e.message}")
                    }
                }
            }
            is ConnectException -> {
                ToastUtil.show(context, "网络连接失败,请检查网络连接")
                AudioLogger.debug("NetSubscriber", e.message ?: "")
            }
            is CancellationException -> {
                //取消的请求不提示
            }
            else -> {
                ToastUtil.show(context, "网络请求异常")
                AudioLogger.debug("NetSubscriber", e.message ?: "")
            }
        }
    }
    // Reached on every path except a parsed HTTP body, so showNetError then shows nothing more.
    return null
}

fun parseErrorWithView(
    throwable: Throwable?,
    view: BaseView? = null,
    handleBusiness: Boolean = true
): BaseNetBean<*>? {
    // The view's activity serves as the toast context; with no view, a null context is passed.
    return parseErrorBean(view?.activity, throwable, handleBusiness)
}
