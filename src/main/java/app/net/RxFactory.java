/*
 * Produces LifecycleTransformer instances tied to events of type E and exposes the event stream
 * itself as an Observable. Every result is marked as one that must not be ignored.
 */
package app.net;

import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Observable;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import com.trello.rxlifecycle3.LifecycleTransformer;
import io.reactivex.Observable;

public interface RxFactory<E> {

  @CheckReturnValue
  @Nonnull
  <T> LifecycleTransformer<T> bindUntilEvent(@Nonnull E e);

  @CheckReturnValue
  @Nonnull
  <T> LifecycleTransformer<T> emptyMaybe();

  @CheckReturnValue
  @Nonnull
  Observable<E> asFlowable();
}
