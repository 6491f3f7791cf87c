package app.net;

public final class SourceObservable<T> extends Observable4<T> {

    public final ObservableSource3<T> source;

    public SourceObservable(ObservableSource3<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleValueObserver<? super T> s) {
         // The observer goes to the source unwrapped.
         source.subscribe(s);
    }
}
