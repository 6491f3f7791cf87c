package app.net;

import io.reactivex.annotations.Experimental;

@Experimental
public final class ObservableMaterialize<T> extends Observable4<Notification<T>> {

    public final AbstractMaybe<T> source;

    public ObservableMaterialize(AbstractMaybe<T> source) {
        super();
        this.source = source;
    }

    /**
     * Each subscriber gets its own MaterializeObserver wrapped around the source.
     */
    @Override
    public void subscribeActual(final Observer3<? super Notification<T>> observer) {
        source.subscribe(new MaterializeObserver<T>(observer));
    }
}
