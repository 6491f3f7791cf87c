/*
 * Delays connecting a shared source until enough observers have subscribed. Each subscription
 * attaches the observer to the source first and then bumps an atomic counter. The call that brings
 * the count to exactly minSubscribers passes the connection consumer to the source's
 * connectConsumer.
 */
package app.net;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class AutoConnect<T> extends Observable<T> {
  public final SharedObservable<? extends T> source;

  public final int minSubscribers;

  public final Consumer<? super Disposable> connection;

  public final AtomicInteger subscriberCount;

  public AutoConnect(SharedObservable<? extends T> source, int minSubscribers,
       Consumer<? super Disposable> connection) {
    this.source = source;
    this.minSubscribers = minSubscribers;
    this.connection = connection;
    this.subscriberCount = new AtomicInteger();
  }

  @Override
  public void subscribeActual(Observer<? super T> observer) {
    source.subscribe(observer);
    // With minSubscribers 2, the first subscriber sees 1 and the second sees 2 and connects; a
    // third sees 3, so the connect step happens once.
    if (subscriberCount.incrementAndGet() == minSubscribers) {
      source.connectConsumer(connection);
    }
  }
}
