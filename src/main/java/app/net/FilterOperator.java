/*
 * Operator that drops items while the predicate holds, then passes on the first item that fails it
 * and every item after that. For example, predicate x < 3 over 1, 2, 3, 1 emits 3 and 1.
 * FilterObserver wraps the downstream observer, and its own dispose and isDisposed delegate to the
 * upstream disposable.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;

@SuppressWarnings("WeakerAccess")
public final class FilterOperator<T> extends AbstractSourceOperator<T, T> {
  public final Predicate<? super T> predicate;

  public FilterOperator(ObservableSource<T> source, Predicate<? super T> predicate) {
	super(source);
	this.predicate = predicate;
  }

  @Override
  public void subscribeActual(Observer<? super T> t) {
    // Each subscriber gets its own FilterObserver, so the done flag is kept per subscription.
    upstream.subscribe(new FilterObserver<>(t, predicate));
  }

  public static final class FilterObserver<T> implements Observer<T>, Disposable {

	public final Observer<? super T> downstream;
	public final Predicate<? super T> predicate;
	public Disposable upstream;
	public boolean done;

	public FilterObserver(Observer<? super T> actual, Predicate<? super T> predicate) {
	  super();
	  this.downstream = actual;
	  this.predicate = predicate;
	}

	@Override
	public void onSubscribe(Disposable s) {
	  // validate rejects a second onSubscribe, so only the first upstream is stored and announced.
	  if (DisposableHelper.validate(this.upstream, s)) {
		this.upstream = s;
		this.downstream.onSubscribe(this);
	  }
	}

	@Override
	public void onNext(T t) {
	  // Once an item has failed the predicate, the predicate is no longer called and all later
	  // items pass straight through.
	  if (done) {
		downstream.onNext(t);
		return;
	  }
	  boolean b;
	  try {
		// If the predicate throws, the upstream is disposed and the error is sent downstream
		// instead of the item.
		b = predicate.test(t);
	  } catch (Throwable e) {
		Exceptions.throwIfFatal(e);
		this.upstream.dispose();
		downstream.onError(e);
		return;
	  }
	  // An item that passes the predicate is dropped; the first one that fails is emitted and
	  // flips done.
	  if (!b) {
		done = true;
		downstream.onNext(t);
	  }
	}

	@Override
	public void onError(Throwable t) {
	  downstream.onError(t);
	}

	@Override
	public void onComplete() {
	  downstream.onComplete();
	}

	@Override
	public void dispose() {
	  upstream.dispose();
	}

	@Override
	public boolean isDisposed() {
	  return upstream.isDisposed();
	}
  }
}
