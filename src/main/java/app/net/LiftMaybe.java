/*
 * Maybe operator that lets a MaybeOperator wrap the downstream observer, then subscribes the
 * upstream with the observer it returns.
 */
package app.net;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOperator;
import io.reactivex.MaybeSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

public final class LiftMaybe<T, R> extends SourceMapper<T, R> {
  public final MaybeOperator<? extends R, ? super T> operator;

  public LiftMaybe(MaybeSource <T> source, MaybeOperator<? extends R, ? super T> operator) {
    super(source);
    this.operator = operator;
  }

  @Override
  public void subscribeActual(MaybeObserver<? super R> s) {
    MaybeObserver<? super T> observer;

    try {
      // If the operator throws or returns null, the downstream receives the error through
      // EmptyDisposable and the upstream is never subscribed.
      observer = ObjectHelper.requireNonNull(operator.apply(s), "The operator returned a null MaybeObserver");
    } catch (Throwable ex) {
      Exceptions.throwIfFatal(ex);
      EmptyDisposable.error(ex, s);
      return;
    }

    upstream.subscribe(observer);
  }
}
