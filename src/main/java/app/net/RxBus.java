/*
 * Provides a process-wide event bus: posted objects go through one serialized PublishSubject, and
 * each registration filters that stream by class and runs its consumer on the Android main thread.
 * Disposables are grouped per subscriber class name so that unregister can dispose them all at
 * once. Posts made while nobody is subscribed are dropped.
 */
package app.net;

import android.util.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

/**
 * RxBus tool
 */
public class RxBus {

    public final Subject<Object> subject;
    public HashMap<String,CompositeDisposable> subscriptions;
    public static volatile RxBus instance;

    public RxBus() {
        // Serialized so onNext calls from different threads are delivered one after another.
        subject = PublishSubject.create().toSerialized();
    }

    private void addSubscription(Object subscriber, Disposable disposable) {
        if (subscriptions == null) {
            subscriptions = new HashMap<>(20);
        }
        // Keyed by class name, so two live instances of the same class share one
        // CompositeDisposable, and unregistering either disposes both.
        String key = subscriber.getClass().getName();
        if (subscriptions.get(key) != null) {
            subscriptions.get(key).add(disposable);
        } else {
            CompositeDisposable subscription = new CompositeDisposable();
            subscription.add(disposable);
            subscriptions.put(key, subscription);
        }
    }

    private <T> Disposable subscribe(Class<T> eventType, Consumer<T> action, Consumer<Throwable> error) {
        return this.toObservable(eventType)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, error);
    }

    private <T> Flowable<T> toObservable(Class<T> eventType) {
        // BUFFER keeps every event while a slow consumer catches up; ofType passes instances of
        // eventType and of its subclasses.
        return subject.toFlowable(BackpressureStrategy.BUFFER).ofType(eventType);
    }

    private boolean hasObservers() {
        return subject.hasObservers();
    }

    /**
     * Singleton
     *
     * @return RxBus
     */
    public static RxBus getDefault() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * Remove subscriptions
     *
     * @param subscriber Subscriber
     */
    public void unregister(Object subscriber) {
        if (subscriptions == null) {
            return;
        }
        String key = subscriber.getClass().getName();
        if (!subscriptions.containsKey(key)) {
            return;
        }
        if (subscriptions.get(key) != null) {
            try {
                // Failures while disposing are ignored so the key is still removed.
                subscriptions.get(key).dispose();
            } catch (Exception e) {
            }
        }
        subscriptions.remove(key);
    }

    /**
     * Send a message
     * @param o Message to send
     * @param <T> Message type
     */
    public <T> void post(T o) {
        if (hasObservers()) {
            subject.onNext(o);
        }
    }

    /**
     * Registration method
     * @param subscriber Subscriber
     * @param eventType Event type
     * @param action Consumer invoked for each event
     * @param <T> Message type
     */
    public <T> void register(Object subscriber, Class<T> eventType, Consumer<T> action) {
        // Errors are logged with their message, which String.valueOf turns into the text null when
        // absent.
        addSubscription(subscriber, subscribe(eventType, action, throwable -> Log.e("RxBus", String.valueOf(throwable.getMessage()), throwable)));
    }
}
