/*
 * Converts a Flowable into a Single that succeeds with the only item, or with the default value
 * when the source is empty. It fails when a second item arrives, or when the source is empty and
 * the default is null. The subscriber requests everything, keeps the first item and decides the
 * outcome in onComplete; a second item cancels the source and reports the error at once.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.operators.flowable.FlowableSingle;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.NoSuchElementException;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscription;

public final class SingleElementOrDefault<T> extends Single<T> implements FuseToFlowable<T> {
   public final Flowable<T> source;
   public final T defaultValue;

   public SingleElementOrDefault(Flowable<T> source, T defaultValue) {
      this.source = source;
      this.defaultValue = defaultValue;
   }

   @Override
   public Flowable<T> fuseToFlowable() {
      // When the chain fuses back to a Flowable, a FlowableSingle over the same source with the
      // same default is returned instead.
      return RxJavaPlugins.onAssembly(new FlowableSingle(this.source, this.defaultValue, true));
   }

   @Override
   public void subscribeActual(SingleObserver<? super T> observer) {
      this.source.subscribe(new SingleElementSubscriber(observer, this.defaultValue));
   }

   public static final class SingleElementSubscriber<T> implements FlowableSubscriber<T>, Disposable {
      public final SingleObserver<? super T> downstream;
      public final T defaultValue;
      public Subscription upstream;
      public T item;
      /**
       * Once the outcome is decided, later items are ignored and later errors go to
       * RxJavaPlugins.onError.
       */
      public boolean done;

      public SingleElementSubscriber(SingleObserver<? super T> downstream, T defaultValue) {
         this.downstream = downstream;
         this.defaultValue = defaultValue;
      }

      public void onSubscribe(Subscription subscription) {
         if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            this.downstream.onSubscribe(this);
            // Requests Long.MAX_VALUE, which means unbounded, because a sole item is only
            // confirmed once the source completes.
            subscription.request(9223372036854775807L);
         }

      }

      public void onNext(T value) {
         if (!this.done) {
            // With items 1 then 2, the arrival of 2 cancels the source and fails with
            // IllegalArgumentException.
            if (this.item != null) {
               this.done = true;
               this.upstream.cancel();
               this.upstream = SubscriptionHelper.CANCELLED;
               this.downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
            } else {
               this.item = value;
            }

         }
      }

      public void onError(Throwable error) {
         if (this.done) {
            RxJavaPlugins.onError(error);
         } else {
            this.done = true;
            this.upstream = SubscriptionHelper.CANCELLED;
            this.downstream.onError(error);
         }

      }

      public void onComplete() {
         if (!this.done) {
            this.done = true;
            this.upstream = SubscriptionHelper.CANCELLED;
            // item is cleared before signalling: a source of just 5 yields 5, an empty source
            // yields defaultValue, and an empty source with a null default fails with
            // NoSuchElementException.
            T value = this.item;
            this.item = null;
            if (value == null) {
               value = this.defaultValue;
            }

            if (value != null) {
               this.downstream.onSuccess(value);
            } else {
               this.downstream.onError(new NoSuchElementException());
            }

         }
      }

      public void dispose() {
         this.upstream.cancel();
         this.upstream = SubscriptionHelper.CANCELLED;
      }

      /**
       * True after dispose and also after completion, an error or a second item, since each sets
       * upstream to CANCELLED.
       */
      public boolean isDisposed() {
         return this.upstream == SubscriptionHelper.CANCELLED;
      }
   }
}
