/*
 * Adapts a single onDataReceived method to RxJava's CompletableSource, so a lambda can be
 * subscribed as a Completable. Each subscribe call hands its observer to onDataReceived.
 */
package app.net;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.annotations.NonNull;

public interface DataCallback extends CompletableSource {
    void onDataReceived(@NonNull CompletableObserver event);

    @Override
    default void subscribe(@NonNull CompletableObserver co) {
        onDataReceived(co);
    }
}
