/*
 * Shortcut for flat-mapping a source that can produce its single value synchronously.
 * tryScalarXMap reads that value when the source is Callable, applies the mapper and subscribes
 * the observer to the result. It returns false only when the source isn't Callable, leaving the
 * caller to take its normal path. ScalarXMapObservable does the same for a value known in advance,
 * at subscribe time. In both paths a Callable inner source is read directly and delivered through
 * a ScalarSubscription, a null value completes empty and a thrown error reaches the subscriber as
 * onError.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.ScalarSubscription;

import java.util.concurrent.Callable;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;

public final class ScalarXMap {
   public ScalarXMap() {
      throw new IllegalStateException("No instances!");
   }

   public static <T, R> boolean tryScalarXMap(Source<T> source, Subscriber<? super R> observer, Function<? super T, ? extends Source<? extends R>> mapper) {
      if (source instanceof Callable) {
         T t;
         try {
            t = (T)((Callable)source).call();
         } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            EmptySubscription.error(e, observer);
            return true;
         }

         // A null from the Callable means an empty source, so the observer completes without the
         // mapper being called.
         if (t == null) {
            EmptySubscription.complete(observer);
            return true;
         }

         Source<? extends R> r;
         try {
            r = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper returned a null Publisher");
         } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            EmptySubscription.error(e, observer);
            return true;
         }

         // If the mapped source is Callable too, its value is read now and a real subscription is
         // skipped.
         if (r instanceof Callable) {
            R u;
            try {
               u = ((Callable<R>)r).call();
            } catch (Throwable e) {
               Exceptions.throwIfFatal(e);
               EmptySubscription.error(e, observer);
               return true;
            }

            if (u == null) {
               EmptySubscription.complete(observer);
               return true;
            }

            observer.onSubscribe(new ScalarSubscription<>(observer, u));
         } else {
            r.subscribe(observer);
         }
         // true means the observer has been fully handled, whether by a value, completion or
         // error.
         return true;
      } else {
         return false;
      }
   }

   /**
    * Wraps the value and mapper as a Flowable passed through the RxJavaPlugins assembly hook;
    * nothing is mapped until subscription.
    */
   public static <T, U> Flowable<U> scalarXMap(T value, Function<? super T, ? extends Source<? extends U>> mapper) {
      return RxJavaPlugins.onAssembly(new ScalarXMapObservable<T, U>(value, mapper));
   }

   public static final class ScalarXMapObservable<T, R> extends Flowable<R> {
      public final T value;
      public final Function<? super T, ? extends Source<? extends R>> mapper;

      public ScalarXMapObservable(T value, Function<? super T, ? extends Source<? extends R>> mapper) {
         this.value = value;
         this.mapper = mapper;
      }

      @Override
      public void subscribeActual(Subscriber<? super R> s) {
         Source<? extends R> p;
         try {
            // The mapper runs again on each subscription, not once at assembly.
            p = ObjectHelper.requireNonNull(this.mapper.apply(this.value), "The mapper returned a null Publisher");
         } catch (Throwable e) {
            EmptySubscription.error(e, s);
            return;
         }

         if (p instanceof Callable) {
            R v;
            try {
               v = ((Callable<R>)p).call();
            } catch (Throwable e) {
               Exceptions.throwIfFatal(e);
               EmptySubscription.error(e, s);
               return;
            }

            if (v == null) {
               EmptySubscription.complete(s);
               return;
            }

            s.onSubscribe(new ScalarSubscription<>(s, v));
         } else {
            p.subscribe(s);
         }

      }
   }
}
