/*
 * Completable that runs a DataCallback with an observer and either fails or switches to a fallback
 * if the callback hasn't finished within the timeout. subscribeActual shares one
 * CompositeDisposable and one AtomicBoolean between a scheduled TimeoutTask and the
 * TimeoutObserver given to the callback. Whichever of the two sets the flag first wins; the
 * other's later signals are dropped, except that a late error goes to RxJavaPlugins. The composite
 * is handed downstream at once, so disposing it cancels the timer and whatever the callback
 * registered.
 */
package app.net;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.plugins.RxJavaPlugins;

public final class TimeoutObservable extends Completable {
   public final DataCallback other;
   public final long timeout;
   public final TimeUnit unit;
   public final Scheduler scheduler;
   public final DataCallback fallback;

   public TimeoutObservable(DataCallback other, long timeout, TimeUnit unit, Scheduler scheduler, DataCallback fallback) {
      this.other = other;
      this.timeout = timeout;
      this.unit = unit;
      this.scheduler = scheduler;
      this.fallback = fallback;
   }

   @Override
   public void subscribeActual(CompletableObserver observer) {
      CompositeDisposable compositeDisposable = new CompositeDisposable();
      // The downstream receives the composite before any work starts, so it can cancel from the
      // very beginning.
      observer.onSubscribe(compositeDisposable);
      AtomicBoolean atomicBoolean = new AtomicBoolean();
      // The timer is scheduled and registered before the callback starts, so a synchronous
      // completion disposes it through the composite.
      compositeDisposable.add(this.scheduler.scheduleDirect(new TimeoutTask(atomicBoolean, compositeDisposable, observer), this.timeout, this.unit));
      this.other.onDataReceived(new TimeoutObserver(compositeDisposable, atomicBoolean, observer));
   }

   public final class TimeoutTask implements Runnable {
      public final AtomicBoolean started;
      public final CompositeDisposable composite;
      public final CompletableObserver observer;

      public TimeoutTask(AtomicBoolean started, CompositeDisposable composite, CompletableObserver observer) {
         this.started = started;
         this.composite = composite;
         this.observer = observer;
      }

      @Override
      public void run() {
         // The timer acts only if the callback hasn't already finished.
         if (this.started.compareAndSet(false, true)) {
            // clear, not dispose, keeps the composite usable so the fallback's Disposable can
            // still be added to it.
            this.composite.clear();
            // With no fallback, the downstream gets a TimeoutException whose message is built from
            // timeout and unit.
            if (fallback == null) {
               this.observer.onError(new TimeoutException(ExceptionHelper.timeoutMessage(timeout, unit)));
            } else {
               fallback.onDataReceived(new TimeoutInnerObserver());
            }
         }

      }

      /**
       * Forwards the fallback's result with no flag check, since the timer already won the race.
       */
      public final class TimeoutInnerObserver implements CompletableObserver {
         public TimeoutInnerObserver() {
         }

         @Override
         public void onSubscribe(Disposable d) {
            TimeoutTask.this.composite.add(d);
         }

         @Override
         public void onComplete() {
            TimeoutTask.this.composite.dispose();
            TimeoutTask.this.observer.onComplete();
         }

         @Override
         public void onError(Throwable e) {
            TimeoutTask.this.composite.dispose();
            TimeoutTask.this.observer.onError(e);
         }
      }
   }

   public static final class TimeoutObserver implements CompletableObserver {
      public final CompositeDisposable composite;
      public final AtomicBoolean started;
      public final CompletableObserver observer;

      public TimeoutObserver(CompositeDisposable composite, AtomicBoolean started, CompletableObserver observer) {
         this.composite = composite;
         this.started = started;
         this.observer = observer;
      }

      @Override
      public void onSubscribe(Disposable d) {
         this.composite.add(d);
      }

      @Override
      public void onComplete() {
         // Completion counts only if the timer hasn't fired; disposing the composite also cancels
         // the pending timer.
         if (this.started.compareAndSet(false, true)) {
            this.composite.dispose();
            this.observer.onComplete();
         }

      }

      @Override
      public void onError(Throwable e) {
         if (this.started.compareAndSet(false, true)) {
            this.composite.dispose();
            this.observer.onError(e);
         } else {
            RxJavaPlugins.onError(e);
         }

      }
   }
}
