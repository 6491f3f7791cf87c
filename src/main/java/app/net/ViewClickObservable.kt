/*
 * An RxJava source that emits the view on each click while the subscriber is still subscribed.
 * Subscribing replaces any click listener already set on the view.
 */
package app.net

import android.view.View
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ViewClickObservable(val view: View) : ObservableOnSubscribe<View> {

    override fun subscribe(emitter: ObservableEmitter<View>) {
        view.setOnClickListener(View.OnClickListener {
            if (!emitter.isDisposed) {
                emitter.onNext(view)
            }
        })
    }
}
