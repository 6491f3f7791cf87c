/*
 * Parallel operator that maps every item on each rail with one function. subscribe wraps each
 * rail's subscriber, using a conditional wrapper when the subscriber supports tryOnNext, and
 * subscribes all the wrappers to the source in one call. The rail count is the source's. A mapper
 * that throws or returns null cancels that rail's upstream and ends the rail with an error.
 */
package app.net;

import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.parallel.ParallelFlowable;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class FlowableMap<T, R> extends ParallelFlowable<R> {

   public final ParallelFlowable<T> source;
   public final Function<? super T, ? extends R> mapper;

   public FlowableMap(ParallelFlowable<T> source, Function<? super T, ? extends R> mapper) {
      this.source = source;
      this.mapper = mapper;
   }

   @Override
   public int parallelism() {
      return this.source.parallelism();
   }

   @Override
   public void subscribe(Subscriber<? super R>[] subscribers) {
      // validate returns false when the subscriber count does not match the parallelism, and then
      // nothing is subscribed here.
      if (this.validate(subscribers)) {
         int n = subscribers.length;
         Subscriber[] parents = new Subscriber[n];

         for(int i = 0; i < n; ++i) {
            Subscriber subscriber = subscribers[i];
            // Conditional subscribers get a wrapper that keeps tryOnNext, so the downstream's
            // accept-or-reject answer passes back upstream.
            if (subscriber instanceof ConditionalSubscriber) {
               parents[i] = new MapConditionalSubscriber((ConditionalSubscriber)subscriber, this.mapper);
            } else {
               parents[i] = new MapSubscriber(subscriber, this.mapper);
            }
         }

         this.source.subscribe(parents);
      }
   }

   public static final class MapSubscriber<T, R> implements FlowableSubscriber<T>, Subscription {
      public final Subscriber<? super R> downstream;
      public final Function<? super T, ? extends R> mapper;
      public Subscription upstream;
      /**
       * Set once a terminal signal has gone downstream; after that, items are dropped and further
       * errors go to the global handler.
       */
      public boolean done;

      public MapSubscriber(Subscriber<? super R> actual, Function<? super T, ? extends R> mapper) {
         this.downstream = actual;
         this.mapper = mapper;
      }

      @Override
      public void onSubscribe(Subscription s) {
         // validate accepts only the first subscription; a second one is cancelled.
         if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            // Passes itself downstream so that request and cancel go straight to the upstream.
            this.downstream.onSubscribe(this);
         }

      }

      @Override
      public void onNext(T t) {
         if (!this.done) {
            Object v;
            try {
               // A null result is turned into an error, like any other mapper failure.
               v = ObjectHelper.requireNonNull(this.mapper.apply(t), "The mapper returned a null value");
            } catch (Throwable e) {
               // Fatal errors are rethrown. Other errors first cancel the upstream so no more
               // items arrive, then end the stream with the error.
               Exceptions.throwIfFatal(e);
               this.cancel();
               this.onError(e);
               return;
            }

            this.downstream.onNext((R) v);
         }
      }

      @Override
      public void onError(Throwable t) {
         if (this.done) {
            // A second error cannot be delivered downstream, so it goes to the plugin error hook.
            RxJavaPlugins.onError(t);
         } else {
            this.done = true;
            this.downstream.onError(t);
         }

      }

      @Override
      public void onComplete() {
         if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
         }

      }

      @Override
      public void request(long n) {
         // Requests pass through unchanged because mapping is one to one.
         this.upstream.request(n);
      }

      @Override
      public void cancel() {
         this.upstream.cancel();
      }
   }

   /**
    * Works like MapSubscriber, and also forwards tryOnNext for conditional downstreams.
    */
   public static final class MapConditionalSubscriber<T, R> implements ConditionalSubscriber<T>, Subscription {
      public final ConditionalSubscriber<? super R> downstream;
      public final Function<? super T, ? extends R> mapper;
      public Subscription upstream;
      public boolean done;

      public MapConditionalSubscriber(ConditionalSubscriber<? super R> actual, Function<? super T, ? extends R> mapper) {
         this.downstream = actual;
         this.mapper = mapper;
      }

      @Override
      public void onSubscribe(Subscription s) {
         if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            this.downstream.onSubscribe(this);
         }

      }

      @Override
      public void onNext(T t) {
         if (!this.done) {
            Object v;
            try {
               v = ObjectHelper.requireNonNull(this.mapper.apply(t), "The mapper returned a null value");
            } catch (Throwable e) {
               Exceptions.throwIfFatal(e);
               this.cancel();
               this.onError(e);
               return;
            }

            this.downstream.onNext((R) v);
         }
      }

      @Override
      public boolean tryOnNext(T t) {
         // After termination, every item is reported as not consumed.
         if (this.done) {
            return false;
         } else {
            Object v;
            try {
               v = ObjectHelper.requireNonNull(this.mapper.apply(t), "The mapper returned a null value");
            } catch (Throwable e) {
               Exceptions.throwIfFatal(e);
               this.cancel();
               this.onError(e);
               // A mapper failure ends the rail with the error and reports the item as not
               // consumed.
               return false;
            }

            // Returns the downstream's answer, so a rejected mapped item counts as rejected
            // upstream.
            return this.downstream.tryOnNext((R) v);
         }
      }

      @Override
      public void onError(Throwable t) {
         if (this.done) {
            RxJavaPlugins.onError(t);
         } else {
            this.done = true;
            this.downstream.onError(t);
         }

      }

      @Override
      public void onComplete() {
         if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
         }

      }

      @Override
      public void request(long n) {
         this.upstream.request(n);
      }

      @Override
      public void cancel() {
         this.upstream.cancel();
      }
   }
}
