/*
 * Base Reactive Streams subscriber that requests one item on subscribe, logs errors and ignores
 * completion; later items need a subclass request.
 */
package app.net

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

abstract class NetSubscriber<T> : Subscriber<T> {
    companion object {
        const val TAG = "CommonSubscriber"
    }

    override fun onSubscribe(subscription: Subscription?) {
        subscription?.request(1)
    }

    override fun onError(e: Throwable?) {
        AudioLogger.error("NetObserver",e,e?.message?:"")
    }

    override fun onComplete() {
    }
}
