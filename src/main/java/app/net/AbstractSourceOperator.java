/*
 * Base for Observable operators that wrap one upstream ObservableSource: subclasses subscribe to
 * upstream in subscribeActual, and source() hands the same reference out through
 * HasUpstreamObservableSource.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.internal.fuseable.HasUpstreamObservableSource;

public abstract class AbstractSourceOperator<T, U> extends Observable<U> implements HasUpstreamObservableSource<T> {

    public final ObservableSource<T> upstream;

    public AbstractSourceOperator(ObservableSource<T> upstream) {
        this.upstream = upstream;
    }

    @Override
    public final ObservableSource<T> source() {
        return upstream;
    }
}
