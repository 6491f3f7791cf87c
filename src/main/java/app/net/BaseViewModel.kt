/*
 * Base ViewModel that holds a BaseView and builds RxJava transformers from it. attachView must run
 * before any other member, because view is lateinit and every transformer, activity accessor and
 * log call reads it. Each apply*Schedulers transformer ties the stream to the view's lifecycle
 * transformer, subscribes on the shared single-thread scheduler and delivers results on the
 * Android main thread.
 */
package app.net

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.FlowableTransformer as ReactiveTransformer
import io.reactivex.ObservableTransformer as CompletableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class BaseViewModel : ViewModel() {
    lateinit var view: BaseView

    fun <T : Any> applyFlowableSchedulers(): ReactiveTransformer<T, T>? {
        return ReactiveTransformer {
            return@ReactiveTransformer it.compose(getLifecycleProvider<T>())
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T : Any> applySingleSchedulers(): SingleTransformer<T, T>? {
        return SingleTransformer {
            return@SingleTransformer it.compose(getLifecycleProvider<T>())
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Despite its import alias, this returns an ObservableTransformer for Observable streams.
     */
    fun <T : Any> applyObservableSchedulers(): CompletableTransformer<T, T>? {
        return CompletableTransformer {
            return@CompletableTransformer it.compose(getLifecycleProvider<T>())
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <M> getLifecycleProvider(): LifecycleTransformer<M> {
        return view.lifecycleProvider()
    }

    fun getActivity2(): Activity {
        return view.activity()
    }

    /** The same as getActivity2, as the Kotlin callers read it. */
    val activity2: Activity
        /**
         * The JvmName keeps this getter from clashing on the JVM with the getActivity2 function,
         * whose name it would otherwise share.
         */
        @JvmName("activity2") get() = view.activity()

    fun attachView(view: BaseView) {
        this.view = view
    }

    fun log(msg: String) {
        view.log(msg)
    }

}
