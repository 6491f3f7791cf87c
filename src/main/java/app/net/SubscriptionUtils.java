/*
 * Makes sure a consumer accepts its upstream Subscription or Disposable only once. Each check
 * accepts next when the slot is empty. Otherwise it cancels or disposes next and reports a
 * ProtocolViolationException naming the observer class to RxJavaPlugins.onError, unless the slot
 * already holds the cancelled or disposed marker. The setOnce variants claim an AtomicReference
 * with compareAndSet, while the validate variants only inspect a value the caller already holds.
 */
package app.net;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscription;

public final class SubscriptionUtils {
    public static boolean setOnceDisposable(AtomicReference<Disposable> field, Disposable next, Class<?> observer) {
        // A null next throws NullPointerException before anything changes.
        ObjectHelper.requireNonNull(next, "next is null");
        if (field.compareAndSet(null, next)) {
            return true;
        }
        next.dispose();
        // The DISPOSED marker means the consumer was disposed before this call, so dropping next
        // is expected and is not reported.
        if (field.get() != DisposableHelper.DISPOSED) {
            reportDoubleSubscription(observer);
        }
        return false;
    }

    public static void reportDoubleSubscription(Class<?> observer) {
        RxJavaPlugins.onError(new ProtocolViolationException(multipleSubscriptionMessage(observer.getName())));
    }

    public static String multipleSubscriptionMessage(String name) {
        return "It is not allowed to subscribe with a(n) " + name + " multiple times. Please create a fresh instance of " + name + " and subscribe that to the target source instead.";
    }

    public static boolean validateSubscription(Subscription upstream, Subscription next, Class<?> observer) {
        ObjectHelper.requireNonNull(next, "next is null");
        if (upstream == null) {
            return true;
        }
        next.cancel();
        if (upstream != SubscriptionHelper.CANCELLED) {
            reportDoubleSubscription(observer);
        }
        return false;
    }

    public static boolean validateDisposable(Disposable upstream, Disposable next, Class<?> observer) {
        ObjectHelper.requireNonNull(next, "next is null");
        if (upstream == null) {
            return true;
        }
        next.dispose();
        if (upstream != DisposableHelper.DISPOSED) {
            reportDoubleSubscription(observer);
        }
        return false;
    }

    public static boolean setOnceSubscription(AtomicReference<Subscription> field, Subscription next, Class<?> observer) {
        ObjectHelper.requireNonNull(next, "next is null");
        if (field.compareAndSet(null, next)) {
            return true;
        }
        next.cancel();
        if (field.get() != SubscriptionHelper.CANCELLED) {
            reportDoubleSubscription(observer);
        }
        return false;
    }

    public SubscriptionUtils() {
        // Throws so the class serves only as a holder of static helpers.
        throw new IllegalStateException("No instances!");
    }
}
