/*
 * Races several Maybe sources and relays only the first signal any of them produces.
 * subscribeActual gathers the sources from the array or the iterable, hands the downstream a
 * CompositeDisposable, and subscribes one AmbObserver per source. All observers share that set and
 * one AtomicBoolean. Whichever observer flips the flag first disposes the set, which cancels the
 * rest, and then forwards its own signal. A later error goes to RxJavaPlugins, and a later success
 * or completion is dropped.
 */
package app.net;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.plugins.RxJavaPlugins;

public final class AmbMaybe<T> extends Maybe<T> {
  public final MaybeSource <? extends T>[] sources;
  public final Iterable<? extends MaybeSource <? extends T>> sourcesIterable;

  public AmbMaybe(MaybeSource <? extends T>[] sources, Iterable<? extends MaybeSource <? extends T>> sourcesIterable) {
	this.sources = sources;
	this.sourcesIterable = sourcesIterable;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void subscribeActual(final MaybeObserver<? super T> s) {
	int c = 0;
	MaybeSource <? extends T>[] sources = this.sources;

	if (sources == null) {
	  // The buffer starts at 8 slots and grows by a quarter when full. For example, 9 sources grow
	  // it from 8 to 10.
	  sources = new MaybeSource[8];

	  try {
		Iterator<? extends MaybeSource <? extends T>> iterator = sourcesIterable.iterator();
		while (iterator.hasNext()) {
		  MaybeSource <? extends T> p = iterator.next();
		  if (p == null) {
			EmptyDisposable.error(new NullPointerException("One of the sources is null"), s);
			return;
		  }
		  if (c == sources.length) {
			MaybeSource <? extends T>[] b = new MaybeSource[c + (c >> 2)];
			System.arraycopy(sources, 0, b, 0, c);
			sources = b;
		  }
		  sources[c++] = p;
		}
	  } catch (Throwable e) {
		Exceptions.throwIfFatal(e);
		EmptyDisposable.error(e, s);
		return;
	  }
	} else {
	  c = sources.length;
	}

	// The downstream receives the set before any source is subscribed, so disposing it can cancel
	// sources that are still being added.
	final CompositeDisposable set = new CompositeDisposable();
	s.onSubscribe(set);
	final AtomicBoolean once = new AtomicBoolean();

	for (int i = 0; i < c; i++) {
	  MaybeSource <? extends T> s1 = sources[i];
	  // A source may signal synchronously while being subscribed and so dispose the set; the
	  // remaining sources are then never subscribed.
	  if (set.isDisposed()) {
		return;
	  }

	  if (s1 == null) {
		set.dispose();
		NullPointerException e = new NullPointerException("One of the MaybeSources is null");
		// The once flag is the same one the observers use. If an earlier source already won, this
		// error cannot reach the downstream and goes to RxJavaPlugins.
		if (once.compareAndSet(false, true)) {
		  s.onError(e);
		} else {
		  RxJavaPlugins.onError(e);
		}
		return;
	  }

	  s1.subscribe(new AmbObserver<T>(s, set, once));
	}

	// No sources at all means there is nothing to race, so the downstream completes at once.
	if (c == 0) {
	  s.onComplete();
	}
  }

  public static final class AmbObserver<T> implements MaybeObserver<T> {
	public final MaybeObserver<? super T> downstream;
	public final CompositeDisposable parent;
	public final AtomicBoolean winner;

	/**
	 * Kept so the winner can take its own disposable out of the shared set before disposing the
	 * set.
	 */
	public Disposable upstream;

	public AmbObserver(MaybeObserver<? super T> downstream, CompositeDisposable parent, AtomicBoolean winner) {
	  this.downstream = downstream;
	  this.parent = parent;
	  this.winner = winner;
	}

	@Override
	public void onSubscribe(Disposable d) {
	  upstream = d;
	  parent.add(d);
	}

	@Override
	public void onSuccess(T value) {
	  // Only the first terminal signal across all sources passes this check; a losing success is
	  // ignored.
	  if (winner.compareAndSet(false, true)) {
		parent.remove(upstream);
		parent.dispose();
		downstream.onSuccess(value);
	  }
	}

	@Override
	public void onError(Throwable e) {
	  // Unlike a losing success or completion, a losing error is reported to RxJavaPlugins rather
	  // than silently dropped.
	  if (winner.compareAndSet(false, true)) {
		parent.remove(upstream);
		parent.dispose();
		downstream.onError(e);
	  } else {
		RxJavaPlugins.onError(e);
	  }
	}

	@Override
	public void onComplete() {
	  if (winner.compareAndSet(false, true)) {
		parent.remove(upstream);
		parent.dispose();
		downstream.onComplete();
	  }
	}
  }
}
