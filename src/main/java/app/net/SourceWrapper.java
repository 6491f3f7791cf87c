package app.net;

/**
 * Passes each observer straight to the wrapped source, exposing it as an Observable2.
 */
public final class SourceWrapper<T> extends Observable2<T> {
    public final ObservableSource<T> source;

    public SourceWrapper(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(observer);
    }
}
