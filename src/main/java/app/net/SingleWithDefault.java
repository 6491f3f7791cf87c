/*
 * Turns a Source into a Single that emits the last item seen, or the default value if there was
 * none. If there is neither, it fails with NoSuchElementException. The subscriber requests
 * everything, keeps only the latest item, and decides what to emit on completion.
 */
package app.net;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.NoSuchElementException;
import org.reactivestreams.Subscription;

public final class SingleWithDefault<T> extends Single<T> {
	public final T defaultValue;
	public final Source<T> source;

  public SingleWithDefault(Source<T> source, T defaultValue) {
		this.source = source;
		this.defaultValue = defaultValue;
	}

	@Override
	public void subscribeActual(SingleObserver<? super T> observer) {
		source.subscribe(new DefaultValueObserver<>(observer, defaultValue));
	}

  public static final class DefaultValueObserver<T> implements FlowableSubscriber<T>, Disposable {
		public Subscription upstream;
		public final T defaultValue;
		public final SingleObserver<? super T> downstream;
		public T value;

    public DefaultValueObserver(SingleObserver<? super T> downstream, T defaultValue) {
			this.downstream = downstream;
			this.defaultValue = defaultValue;
		}

		@Override
		public void dispose() {
			upstream.cancel();
			upstream = SubscriptionHelper.CANCELLED;
		}

		@Override
		public boolean isDisposed() {
			// True only after dispose, completion or error has replaced the upstream with the
			// CANCELLED marker.
			return upstream == SubscriptionHelper.CANCELLED;
		}

		@Override
		public void onComplete() {
			upstream = SubscriptionHelper.CANCELLED;
			T v = value;
			// A null value means no item arrived, so the default is used. For example, items 1, 2,
			// 3 emit 3, and no items with default 0 emit 0.
			if (v != null) {
				value = null;
				downstream.onSuccess(v);
			} else {
				v = defaultValue;
				if (v != null) {
					downstream.onSuccess(v);
				} else {
					downstream.onError(new NoSuchElementException());
				}
			}
		}

		@Override
		public void onError(Throwable e) {
			upstream = SubscriptionHelper.CANCELLED;
			value = null;
			downstream.onError(e);
		}

		@Override
		public void onNext(T t) {
			// Each item overwrites the previous one, so only the last survives until completion.
			value = t;
		}

		@Override
		public void onSubscribe(Subscription s) {
			if (SubscriptionHelper.validate(upstream, s)) {
				upstream = s;
				downstream.onSubscribe(this);
				// Requests without limit, since only the last item matters and every one must be
				// seen to find it.
				s.request(Long.MAX_VALUE);
			}
		}
	}
}
