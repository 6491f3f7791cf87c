/*
 * Abstract CompletableObserver whose upstream Disposable is held in an atomic reference.
 * onSubscribe runs the onStart hook only when SubscriptionUtils.setOnceDisposable accepts the
 * Disposable, and isDisposed compares the stored value with the DISPOSED marker that dispose sets.
 */
package app.net;

import io.reactivex.CompletableObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ResourceObserver implements CompletableObserver, Disposable {

  /** 存放上游Disposable类 */
  public final AtomicReference<Disposable> upstream = new AtomicReference<>();

  /** 主动dispose掉订阅状态 */
  @Override
  public final void dispose() {
    DisposableHelper.dispose(upstream);
  }

  /** 判断是否已dispose */
  @Override
  public final boolean isDisposed() {
    return upstream.get() == DisposableHelper.DISPOSED;
  }

  /** 当事件订阅时触发 */
  @Override
  public final void onSubscribe(@NonNull Disposable d) {
    if (SubscriptionUtils.setOnceDisposable(upstream, d, ResourceObserver.class)) {
      onStart();
    }
  }

  /** 准备工作，默认啥也不处理 */
  public void onStart() {
  }
}
