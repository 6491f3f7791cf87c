package app.net;

public final class DoOnSubscribeObservable<T> extends AbstractSourceOperator<T, T> {
    public final Consumer<? super Disposable> onSubscribeConsumer;
    public final Action onSubscribeAction;

    public DoOnSubscribeObservable(Observable2<T> source,
                                   Consumer<? super Disposable> onSubscribeConsumer, Action onSubscribeAction) {
        super(source);
        this.onSubscribeConsumer = onSubscribeConsumer;
        this.onSubscribeAction = onSubscribeAction;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        // Each subscription gets its own wrapper around the given consumer and action.
        upstream.subscribe(new DoOnSubscribeObserver<T>(observer, onSubscribeConsumer, onSubscribeAction));
    }
}
