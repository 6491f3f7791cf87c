/*
 * Base for screens that work on one group. initData creates a BaseViewModel, binds this screen to
 * it as its view, and reads the group id. Subclasses then send requests through call, which runs
 * each request on the view model's schedulers and passes a successful reply to a consumer.
 */
package com.umbrella.im.xianxin.group

import androidx.lifecycle.ViewModelProvider
import app.net.BaseView
import app.net.BaseViewModel
import app.net.NetCallback
import app.net.StatusBarActivity
import com.umbrella.im.xxcore.util.UserCache
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/** A screen of one group, the extra "groupId": sends its requests and hands each reply on. */
abstract class GroupScreen : StatusBarActivity() {
    protected lateinit var viewModel: BaseViewModel
    protected lateinit var groupId: String
    /**
     * Read from the cache on every access, so it always follows the currently cached user.
     */
    protected val selfId: String
        get() = UserCache.instance.user.userIdString

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
        // A missing extra becomes an empty id. groupId and viewModel are lateinit and are set only
        // here, so initData must run before call or groupId is used.
        groupId = intent.getStringExtra("groupId") ?: ""
    }

    /** Sends the request; on success hands the reply to then, on the main thread. */
    protected fun <T : Any> call(request: Observable<T>, then: Consumer<T>) {
        request.compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<T>(this@GroupScreen as BaseView) {
                override fun onSuccess(t: T) {
                    then.accept(t)
                }
            })
    }
}
