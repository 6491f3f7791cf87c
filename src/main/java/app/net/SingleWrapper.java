/*
 * Single that subscribes its source through a wrapping observer, so downstream receives the
 * wrapper rather than the upstream Disposable. Success and error pass through unchanged, and
 * isDisposed and dispose forward to the upstream Disposable.
 */
package app.net;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * 包装上游source，下游只能看到包装后的Disposable
 */
public final class SingleWrapper<T> extends Single<T> {

  public final SingleSource<? extends T> source;

  public SingleWrapper(SingleSource<? extends T> source) {
    this.source = source;
  }

  @Override
  public void subscribeActual(SingleObserver<? super T> observer) {
    source.subscribe(new WrappingObserver<>(observer));
  }

  public static final class WrappingObserver<T> implements SingleObserver<T>, Disposable {

    public final SingleObserver<? super T> downstream;
    public Disposable upstream;

    public WrappingObserver(SingleObserver<? super T> observer) {
      downstream = observer;
    }

    @Override
    public void onSubscribe(Disposable d) {
      // Only the first Disposable is kept; validate disposes any later one. Downstream receives
      // the wrapper only after upstream is set, so the forwarding methods below find it non-null.
      if (DisposableHelper.validate(upstream, d)) {
        upstream = d;
        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onSuccess(T value) {
      downstream.onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
      downstream.onError(e);
    }

    @Override
    public boolean isDisposed() {
      return upstream.isDisposed();
    }

    @Override
    public void dispose() {
      upstream.dispose();
    }
  }
}
