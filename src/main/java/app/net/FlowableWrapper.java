package app.net;

public final class FlowableWrapper<T> extends SourceObservable2<T, T> {
    public FlowableWrapper(Flowable<T> upstream) {
        super(upstream);
    }

    @Override
    public void subscribeActual(Observer3<? super T> s) {
        // Wraps the observer so its signals are delivered one at a time.
        this.source.subscribe(new SerializedSubscriber<T>(s));
    }
}
