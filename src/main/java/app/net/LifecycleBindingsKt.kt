/*
 * Extension functions that tie RxJava Flowable, Completable, Maybe, Single and Observable streams
 * to a LifecycleOwner through RxLifecycle. Each call builds a new lifecycle provider from the
 * owner and composes its transformer into the stream. bindToLifecycle ends the stream at the
 * lifecycle event that RxLifecycle pairs with the owner's current state. bindUntilEvent ends it at
 * the given event.
 */
package app.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe as AbstractMaybe
import io.reactivex.Observable
import io.reactivex.Single

fun <T> Flowable<T>.bindToLifecycle(owner: LifecycleOwner): Flowable<T> {
    return compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle())
}

fun <T> Flowable<T>.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): Flowable<T> {
    return compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(event))
}

/**
 * The Completable variants name the transformer's type argument explicitly, because a Completable
 * has no element type from which to infer it.
 */
fun Completable.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): Completable {
    return compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent<Completable>(event))
}

fun Completable.bindToLifecycle(owner: LifecycleOwner): Completable {
    return compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle<Completable>())
}

fun <T> AbstractMaybe<T>.bindToLifecycle(owner: LifecycleOwner): AbstractMaybe<T> {
    return compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle())
}

fun <T> AbstractMaybe<T>.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): AbstractMaybe<T> {
    return compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(event))
}

fun <T> Single<T>.bindToLifecycle(owner: LifecycleOwner): Single<T> {
    return compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle())
}

fun <T> Single<T>.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): Single<T> {
    return compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(event))
}

fun <T> Observable<T>.bindToLifecycle(owner: LifecycleOwner): Observable<T> {
    return compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle())
}

fun <T> Observable<T>.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): Observable<T> {
    return compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(event))
}
