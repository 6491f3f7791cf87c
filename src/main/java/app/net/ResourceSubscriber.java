/*
 * Abstract Flowable subscriber that can be disposed from outside, and that disposes every
 * Disposable registered through add when dispose cancels its subscription. Demand requested before
 * onSubscribe is held and forwarded once the subscription arrives, after which onStart runs.
 */
package app.net;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import org.reactivestreams.Subscription;

/**
 * 基于{@link FlowableSubscriber}实现，增加了{@link #dispose()}方法
 */
public abstract class ResourceSubscriber<T> implements FlowableSubscriber<T>, Disposable {

  public final AtomicReference<Subscription> subscription = new AtomicReference<>();

  public final ListCompositeDisposable resources = new ListCompositeDisposable();

  /**
   * Holds demand asked for before a subscription exists; once one is set, deferredRequest sends
   * demand straight upstream.
   */
  public final AtomicLong requested = new AtomicLong();

  /** 往resources中注册一个Disposable */
  public final void add(Disposable resource) {
    ObjectHelper.requireNonNull(resource, "resource is null");
    resources.add(resource);
  }

  /** 当订阅成功时调用 */
  public void onStart() {
    // The default asks for unbounded demand; overriding it lets a subclass request less.
    request(Long.MAX_VALUE);
  }

  /** 消费者在{@link #onStart}方法中调用之，消费起始个数 */
  public final void request(long n) {
    SubscriptionHelper.deferredRequest(subscription, requested, n);
  }

  /** 主动dispose掉订阅状态 */
  @Override
  public final void dispose() {
    // Resources are disposed only by the call that actually cancelled, so repeat calls do nothing.
    if (SubscriptionHelper.cancel(subscription)) {
      resources.dispose();
    }
  }

  /** 判断是否已dispose */
  @Override
  public final boolean isDisposed() {
    return subscription.get() == SubscriptionHelper.CANCELLED;
  }

  /** 当事件订阅时触发 */
  @Override
  public final void onSubscribe(Subscription s) {
    if (SubscriptionUtils.setOnceSubscription(subscription, s, ResourceSubscriber.class)) {
      // getAndSet clears the pending amount so it is sent only once. For example, request(5)
      // before subscription becomes s.request(5) here, and then onStart adds its own request.
      long r = requested.getAndSet(0L);
      if (r != 0L) {
        s.request(r);
      }

      onStart();
    }
  }
}
