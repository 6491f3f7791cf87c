/*
 * Wraps each rail of a ParallelFlowable so that a value goes downstream only after the Consumer
 * accepts it without throwing. On a throw, the errorHandler receives the attempt count and the
 * error and chooses RETRY, SKIP, STOP or anything else, which is treated as an error. subscribe
 * builds one wrapper per downstream rail, picking the conditional variant when the subscriber
 * supports tryOnNext, and subscribes the whole array to the source. Each wrapper keeps its own
 * done flag, so at most one terminal signal reaches its downstream.
 */
package app.net;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.parallel.ParallelFailureHandling;
import io.reactivex.parallel.ParallelFlowable;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 基于流程的重试次数控制
 */
public final class ParallelRetry<T> extends ParallelFlowable<T> {

  public final ParallelFlowable<T> source;

  /**
   * Called once per attempt for its effect only; returning normally means the value passes, and
   * throwing starts the error handling below.
   */
  public final Consumer<? super T> predicate;

  /**
   * Receives the attempt number for the current value, starting at 1, together with the thrown
   * error, and returns what to do next.
   */
  public final BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler;

  public ParallelRetry(ParallelFlowable<T> source, Consumer<? super T> predicate,
      BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler) {
    this.source = source;
    this.predicate = predicate;
    this.errorHandler = errorHandler;
  }

  @Override
  public int parallelism() {
    return source.parallelism();
  }

  @Override
  public void subscribe(Subscriber<? super T>[] downstream) {
    // validate signals an error to every subscriber and returns false when the array length
    // differs from parallelism().
    if (!validate(downstream)) {
      return;
    }

    int n = downstream.length;
    Subscriber<? super T>[] parents = new Subscriber[n];

    for (int i = 0; i < n; i++) {
      Subscriber<? super T> a = downstream[i];
      // A conditional downstream gets a wrapper that forwards through tryOnNext, so a value it
      // rejects is also reported as not delivered.
      if (a instanceof ConditionalSubscriber) {
        parents[i] = new RetryConditionalSubscriber<>((ConditionalSubscriber<? super T>) a, predicate, errorHandler);
      } else {
        parents[i] = new RetrySubscriber<>(a, predicate, errorHandler);
      }
    }

    source.subscribe(parents);
  }


  public static final class RetrySubscriber<T> implements ConditionalSubscriber<T>, Subscription {

    public final Subscriber<? super T> downstream;

    public final Consumer<? super T> predicate;

    public final BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler;

    public Subscription s;
    public boolean done;

    public RetrySubscriber(Subscriber<? super T> actual, Consumer<? super T> predicate,
        BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler) {
      this.downstream = actual;
      this.predicate = predicate;
      this.errorHandler = errorHandler;
    }

    @Override
    public void onSubscribe(Subscription s) {
      // Only the first Subscription is kept; validate cancels any later one.
      if (SubscriptionHelper.validate(this.s, s)) {
        this.s = s;
        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onNext(T t) {
      // A value that was skipped or not delivered used up one unit of demand, so one replacement
      // is requested.
      if (!tryOnNext(t)) {
        s.request(1);
      }
    }

    @Override
    public boolean tryOnNext(T t) {
      if (done) {
        return false;
      }
      // Counted per value. If the predicate throws twice and the handler answers RETRY both times,
      // the handler sees 1 and then 2, and the third call passes the value on.
      long attempts = 0L;
      for (;;) {
        try {
          predicate.accept(t);
        } catch (Throwable ex) {
          // Fatal errors are rethrown at once instead of reaching the handler.
          Exceptions.throwIfFatal(ex);
          ParallelFailureHandling h;

          try {
            // A null choice becomes a NullPointerException and is handled like a failure of the
            // handler itself.
            h = ObjectHelper.requireNonNull(errorHandler.apply(++attempts, ex), "The errorHandler returned a null item");
          } catch (Throwable exc) {
            Exceptions.throwIfFatal(exc);
            cancel();
            // Both the predicate's error and the handler's error reach downstream together.
            onError(new CompositeException(ex, exc));
            return false;
          }

          switch (h) {
            case RETRY:
              // Runs the predicate again on the same value; the loop ends only when the predicate
              // returns normally or the handler picks another choice.
              continue;
            case SKIP:
              return false;
            case STOP:
              // STOP cancels upstream and ends this rail normally, dropping the current value.
              cancel();
              onComplete();
              return false;
            // ERROR and any other choice cancel upstream and pass the predicate's error
            // downstream.
            default:
              cancel();
              onError(ex);
              return false;
          }
        }
        downstream.onNext(t);
        return true;
      }
    }

    @Override
    public void onError(Throwable t) {
      // An error that arrives after termination goes to the global RxJavaPlugins handler, so
      // downstream never sees a second terminal signal.
      if (done) {
        RxJavaPlugins.onError(t);
        return;
      }
      done = true;
      downstream.onError(t);
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;
      downstream.onComplete();
    }

    @Override
    public void request(long n) {
      s.request(n);
    }

    @Override
    public void cancel() {
      s.cancel();
    }
  }

  /**
   * Runs the same retry loop as RetrySubscriber, but delivers through the downstream's tryOnNext
   * so that a rejection is reported upstream.
   */
  public static final class RetryConditionalSubscriber<T>
      implements ConditionalSubscriber<T>, Subscription {

    public final ConditionalSubscriber<? super T> downstream;

    public final Consumer<? super T> predicate;

    public final BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler;

    public Subscription s;
    public boolean done;

    public RetryConditionalSubscriber(ConditionalSubscriber<? super T> actual,
        Consumer<? super T> predicate,
        BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler) {
      this.downstream = actual;
      this.predicate = predicate;
      this.errorHandler = errorHandler;
    }

    @Override
    public void onSubscribe(Subscription s) {
      if (SubscriptionHelper.validate(this.s, s)) {
        this.s = s;
        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onNext(T t) {
      // No replacement is requested once this rail has terminated.
      if (!tryOnNext(t) && !done) {
        s.request(1);
      }
    }

    @Override
    public boolean tryOnNext(T t) {
      if (done) {
        return false;
      }
      long attempts = 0L;
      for (;;) {
        try {
          predicate.accept(t);
        } catch (Throwable ex) {
          Exceptions.throwIfFatal(ex);
          ParallelFailureHandling h;

          try {
            h = ObjectHelper.requireNonNull(errorHandler.apply(++attempts, ex), "The errorHandler returned a null item");
          } catch (Throwable exc) {
            Exceptions.throwIfFatal(exc);
            cancel();
            onError(new CompositeException(ex, exc));
            return false;
          }

          switch (h) {
            case RETRY:
              continue;
            case SKIP:
              return false;
            case STOP:
              cancel();
              onComplete();
              return false;
            default:
              cancel();
              onError(ex);
              return false;
          }
        }
        // Returns the downstream's own answer, so a value it rejects leads to one replacement
        // request in onNext.
        return downstream.tryOnNext(t);
      }
    }

    @Override
    public void onError(Throwable t) {
      if (done) {
        RxJavaPlugins.onError(t);
        return;
      }
      done = true;
      downstream.onError(t);
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;
      downstream.onComplete();
    }

    @Override
    public void request(long n) {
      s.request(n);
    }

    @Override
    public void cancel() {
      s.cancel();
    }
  }
}
