/*
 * Observable that forwards each observer directly to the wrapped ObservableSource, adding no
 * behavior of its own.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

public final class SourceWrapper<T> extends Observable<T> {
    public final ObservableSource<T> source;

    public SourceWrapper(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
