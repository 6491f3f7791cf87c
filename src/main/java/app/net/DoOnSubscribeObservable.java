/*
 * Operator that hooks the subscribe step: subscribeActual wraps each downstream observer in
 * RxJava's DisposableLambdaObserver and subscribes that wrapper upstream. The consumer receives
 * the Disposable when upstream calls onSubscribe, and the Action runs when the subscription is
 * disposed.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.DisposableLambdaObserver;

public final class DoOnSubscribeObservable<T> extends AbstractSourceOperator<T, T> {
    public final Consumer<? super Disposable> onSubscribeConsumer;
    public final Action onSubscribeAction;

    public DoOnSubscribeObservable(Observable<T> source,
                                   Consumer<? super Disposable> onSubscribeConsumer, Action onSubscribeAction) {
        super(source);
        this.onSubscribeConsumer = onSubscribeConsumer;
        this.onSubscribeAction = onSubscribeAction;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // A new wrapper per subscription, so each observer gets its own callbacks.
        upstream.subscribe(new DisposableLambdaObserver<T>(observer, onSubscribeConsumer, onSubscribeAction));
    }
}
