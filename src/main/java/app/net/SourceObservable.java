/*
 * Single that hands each subscriber straight to the wrapped SingleSource and adds no behaviour of
 * its own.
 */
package app.net;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

public final class SourceObservable<T> extends Single<T> {

    public final SingleSource<T> source;

    public SourceObservable(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> s) {
         source.subscribe(s);
    }
}
