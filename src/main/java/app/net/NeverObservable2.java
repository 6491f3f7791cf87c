/*
 * Single that never succeeds or fails; each subscriber only receives a shared empty disposable,
 * and one instance serves every use.
 */
package app.net;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class NeverObservable2 extends Single<Object> {

   public static final Single<Object> INSTANCE = new NeverObservable2();

   @Override
   public void subscribeActual(SingleObserver<? super Object> observer) {
      observer.onSubscribe(EmptyDisposable.NEVER);
   }
}
