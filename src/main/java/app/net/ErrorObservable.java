/*
 * Maybe that gives every subscriber an already disposed Disposable, then at once signals the same
 * stored error; it never emits a value.
 */
package app.net;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposables;

public final class ErrorObservable<T> extends Maybe<T> {
   public final Throwable error;

   public ErrorObservable(Throwable error) {
      this.error = error;
   }

   @Override
   public void subscribeActual(MaybeObserver<? super T> observer) {
      observer.onSubscribe(Disposables.disposed());
      observer.onError(this.error);
   }
}
