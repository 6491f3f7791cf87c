/*
 * Base for completable observers that track extra resources. The upstream is stored once, onStart
 * runs after an accepted subscription, and disposing releases the upstream and then every added
 * resource.
 */
package app.net;

import io.reactivex.CompletableObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.internal.functions.ObjectHelper;

public abstract class ResourceObserverBase implements CompletableObserver, Disposable {

   public final AtomicReference<Disposable> upstream = new AtomicReference<>();
   public final ListCompositeDisposable resources = new ListCompositeDisposable();

   public final void add(@NonNull Disposable resource) {
      ObjectHelper.requireNonNull(resource, "resource is null");
      this.resources.add(resource);
   }

   @Override
   public final void onSubscribe(@NonNull Disposable d) {
      if (SubscriptionUtils.setOnceDisposable(this.upstream, d, ResourceObserverBase.class)) {
         this.onStart();
      }

   }

   /**
    * Hook for subclasses; it does nothing by default.
    */
   public void onStart() {
   }

   @Override
   public final void dispose() {
      // Resources are disposed only by the call that actually disposed the upstream, so a repeated
      // dispose does nothing.
      if (DisposableHelper.dispose(this.upstream)) {
         this.resources.dispose();
      }

   }

   @Override
   public final boolean isDisposed() {
      return DisposableHelper.isDisposed(this.upstream.get());
   }
}
