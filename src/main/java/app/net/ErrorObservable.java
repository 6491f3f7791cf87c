package app.net;

public final class ErrorObservable<T> extends AbstractMaybe<T> {
   public final Throwable error;

   public ErrorObservable(Throwable error) {
      this.error = error;
   }

   @Override
   public void subscribeActual(MaybeObserver<? super T> observer) {
      // onSubscribe precedes onError, and every subscription gets the same error.
      observer.onSubscribe(Disposables.OooO00o());
      observer.onError(this.error);
   }
}
