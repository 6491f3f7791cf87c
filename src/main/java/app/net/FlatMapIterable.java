/*
 * Turns a Maybe that yields at most one value into an Observable that emits every element of the
 * Iterable the mapper builds from that value. The subscriber receives the Maybe's success, gets
 * the iterator, and either pushes each element to the observer or, when the observer has requested
 * fusion, hands the elements over through poll. An empty source or empty Iterable completes
 * without items, and errors from the source, mapper or iterator go to onError.
 */
package app.net;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.Iterator;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.BasicQueueDisposable;

public final class FlatMapIterable<T, R> extends Observable<R> {
   public final MaybeSource<T> source;
   public final Function<? super T, ? extends Iterable<? extends R>> mapper;

   public FlatMapIterable(MaybeSource<T> source, Function<? super T, ? extends Iterable<? extends R>> mapper) {
      this.source = source;
      this.mapper = mapper;
   }

   @Override
   public void subscribeActual(Observer<? super R> observer) {
      // Every subscription gets its own subscriber, so iterator state is not shared between
      // observers.
      this.source.subscribe(new FlatMapIterable.FlatMapIterableSubscriber(observer, this.mapper));
   }

   public static final class FlatMapIterableSubscriber<T, R> extends BasicQueueDisposable<R> implements MaybeObserver<T> {
      public final Observer<? super R> downstream;
      public final Function<? super T, ? extends Iterable<? extends R>> mapper;
      public Disposable upstream;
      /**
       * Holds the iterator between onSuccess and the fused consumer's poll calls; volatile so a
       * poll on another thread sees the value.
       */
      public volatile Iterator<? extends R> current;
      public volatile boolean cancelled;
      /**
       * Set only by requestFusion; it picks between the pull path and the push loop in onSuccess.
       */
      public boolean fusionEnabled;

      public FlatMapIterableSubscriber(Observer<? super R> downstream, Function<? super T, ? extends Iterable<? extends R>> mapper) {
         this.downstream = downstream;
         this.mapper = mapper;
      }

      public void onSubscribe(Disposable disposable) {
         if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            // The observer receives this subscriber as its Disposable, through which it disposes
            // or asks for fusion.
            this.downstream.onSubscribe(this);
         }

      }

      public void onSuccess(T value) {
         Observer<? super R> observer = this.downstream;

         Iterator iterator;
         boolean hasNext;
         try {
            // Failures in mapper, iterator() or the first hasNext() end the stream with onError
            // before any item is sent.
            iterator = ((Iterable)this.mapper.apply(value)).iterator();
            hasNext = iterator.hasNext();
         } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            observer.onError(e);
            return;
         }

         // Mapping to an empty list emits nothing but onComplete.
         if (!hasNext) {
            observer.onComplete();
         } else {
            this.current = iterator;
            if (this.fusionEnabled) {
               // in fused mode the consumer pulls the items via poll()
               observer.onNext(null);
               // Completion follows at once because the whole remaining sequence already sits in
               // current for poll to drain.
               observer.onComplete();
            } else {
               // Cancellation is checked before each next() and again after each onNext, so
               // disposing inside onNext stops emission without calling hasNext again.
               while(!this.cancelled) {
                  Object next;
                  try {
                     next = iterator.next();
                  } catch (Throwable e) {
                     Exceptions.throwIfFatal(e);
                     observer.onError(e);
                     break;
                  }

                  observer.onNext((R) next);
                  if (!this.cancelled) {
                     try {
                        hasNext = iterator.hasNext();
                     } catch (Throwable e) {
                        Exceptions.throwIfFatal(e);
                        observer.onError(e);
                        break;
                     }

                     if (hasNext) {
                        continue;
                     }

                     // Reached only when hasNext returned false and the subscriber was not
                     // cancelled.
                     observer.onComplete();
                  }
                  break;
               }
            }
         }

      }

      public void onError(Throwable error) {
         // The Maybe has terminated, so upstream is marked disposed before forwarding.
         this.upstream = DisposableHelper.DISPOSED;
         this.downstream.onError(error);
      }

      public void onComplete() {
         this.downstream.onComplete();
      }

      /**
       * Returns the next element and clears current after the last one, which makes isEmpty true;
       * a null element throws NullPointerException, and with no iterator it returns null.
       */
      @Nullable
      public R poll() throws Exception {
         Iterator iterator = this.current;
         if (iterator != null) {
            Object item = ObjectHelper.requireNonNull(iterator.next(), "The iterator returned a null value");
            if (!iterator.hasNext()) {
               this.current = null;
            }

            return (R) item;
         } else {
            return null;
         }
      }

      public boolean isEmpty() {
         return this.current == null;
      }

      public void clear() {
         this.current = null;
      }

      /**
       * Only asynchronous fusion (bit 2) is accepted; any other request returns 0, leaving the
       * observer in push mode.
       */
      public int requestFusion(int mode) {
         if ((mode & 2) != 0) {
            this.fusionEnabled = true;
            return 2;
         } else {
            return 0;
         }
      }

      /**
       * cancelled is set first so a running push loop stops at its next check, then the Maybe
       * subscription is disposed.
       */
      public void dispose() {
         this.cancelled = true;
         this.upstream.dispose();
         this.upstream = DisposableHelper.DISPOSED;
      }

      /**
       * Follows only the cancelled flag, so an error or completion alone leaves it false.
       */
      public boolean isDisposed() {
         return this.cancelled;
      }
   }
}
