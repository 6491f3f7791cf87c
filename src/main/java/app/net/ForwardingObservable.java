package app.net;

public final class ForwardingObservable<T> extends AbstractSourceOperator<T, T> {
    public ForwardingObservable(Observable2<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        // Each subscriber gets its own QueuedObserver wrapper before the upstream subscription.
        this.upstream.subscribe(new QueuedObserver<>(observer));
    }
}
