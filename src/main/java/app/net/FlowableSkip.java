/*
 * Passes a Flowable's items downstream after discarding the first skipCount of them; completion,
 * errors, requests and cancellation are forwarded unchanged. Example: with a count of 3 and items
 * a, b, c, d, only d reaches the subscriber.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class FlowableSkip<T> extends SourceObservable2<T, T>{

	public final long skipCount;

	public FlowableSkip(Flowable<T> source, long count) {
		super(source);
		skipCount = count;
	}

	@Override
	public void subscribeActual(Subscriber<? super T> subscriber) {
		source.subscribe(new SkipSubscriber<T>(subscriber, skipCount));
	}

	public static final class SkipSubscriber<T> implements FlowableSubscriber<T>, Subscription {
		public final Subscriber<? super T> downstream;

		public long remaining;

		public Subscription subscription;

		public SkipSubscriber(Subscriber<? super T> subscriber, long count) {
			downstream = subscriber;
			remaining = count;
		}

		public void cancel() {
			subscription.cancel();
		}

		public void onComplete() {
			downstream.onComplete();
		}

		public void onError(Throwable throwable) {
			downstream.onError(throwable);
		}

		public void onNext(T item) {
			if (remaining != 0L) {
				remaining--;
			} else {
				downstream.onNext(item);
			}
		}

		public void onSubscribe(Subscription s) {
			if (SubscriptionHelper.validate(this.subscription, s)) {
				// The skip count is read before downstream.onSubscribe, which may request and
				// trigger items that decrement remaining. Requesting that many extra items
				// upstream means the skipped ones never use up downstream's demand.
				long n = remaining;
				this.subscription = s;
				downstream.onSubscribe(this);
				s.request(n);
			}
		}

		public void request(long n) {
			subscription.request(n);
		}

	}


}
