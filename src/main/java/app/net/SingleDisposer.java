/*
 * Relays a SingleSource to its observer and clears the downstream reference on success, on error
 * or on dispose. After that, no signal can reach the observer and it is no longer referenced.
 */
package app.net;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleDisposer<T> extends Single<T> {
  public final SingleSource<T> source;

  public SingleDisposer(SingleSource<T> source) {
	this.source = source;
  }

  @Override
  public void subscribeActual(SingleObserver<? super T> observer) {
	source.subscribe(new DisposerObserver<>(observer));
  }

  public static final class DisposerObserver<T> implements SingleObserver<T>, Disposable {
	public SingleObserver<? super T> downstream;
	public Disposable upstream;

	public DisposerObserver(SingleObserver<? super T> downstream) {
	  this.downstream = downstream;
	}

	@Override
	public void onSubscribe(Disposable d) {
	  if (DisposableHelper.validate(upstream, d)) {
		upstream = d;
		downstream.onSubscribe(this);
	  }
	}

	@Override
	public void onError(Throwable t) {
	  // Marking the upstream as disposed on termination makes isDisposed report true once a result
	  // has been delivered.
	  upstream = DisposableHelper.DISPOSED;
	  SingleObserver<? super T> observer = downstream;
	  // A null downstream means dispose already ran or a result was already delivered, so the
	  // signal is dropped.
	  if (observer != null) {
		downstream = null;
		observer.onError(t);
	  }
	}

	@Override
	public void onSuccess(T t) {
	  upstream = DisposableHelper.DISPOSED;
	  SingleObserver<? super T> observer = downstream;
	  if (observer != null) {
		downstream = null;
		observer.onSuccess(t);
	  }
	}

	@Override
	public void dispose() {
	  // The downstream is cleared before cancelling, so a signal racing with dispose finds no
	  // observer to call.
	  downstream = null;
	  upstream.dispose();
	  upstream = DisposableHelper.DISPOSED;
	}

	@Override
	public boolean isDisposed() {
	  return upstream.isDisposed();
	}
  }
}
