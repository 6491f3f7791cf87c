package app.net;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;

/**
 * Every method's result must be used, and none is declared to return null.
 */
public interface RxFactory<E> {

  @CheckReturnValue
  @Nonnull
  <T> LifecycleTransformer<T> singleOf(@Nonnull E e);

  @CheckReturnValue
  @Nonnull
  <T> LifecycleTransformer<T> emptyMaybe();

  @CheckReturnValue
  @Nonnull
  Observable2<E> asFlowable();
}
