package app.net;

import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Never emits or terminates; subscribers only receive a NEVER disposable.
 */
public final class NeverObservable2 extends Observable4<Object> {

   public static final Observable4<Object> INSTANCE = new NeverObservable2();

   @Override
   public void subscribeActual(SingleObserver<? super Object> observer) {
      observer.onSubscribe(EmptyDisposable.NEVER);
   }
}
