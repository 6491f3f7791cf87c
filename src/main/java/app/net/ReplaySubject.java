package app.net;

import io.reactivex.Observer;
import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;

import java.lang.reflect.Array;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The subject that keeps its latest event and emits it to each new observer.
 * <p>回放最新事件的主题
 *
 * @param <T> the value type
 */
public final class ReplaySubject<T> extends SerializedSubject<T> {
    /**
     * 读写锁
     */
    public final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    public final Lock readLock = readWriteLock.readLock();
    public final Lock writeLock = readWriteLock.writeLock();
    /**
     * 观察订阅者数据原子引用
     */
    public final AtomicReference<ReplayObserver<T>[]> subscribers;
    public static final Object[] EMPTY = new Object[0];
    public static final ReplayObserver[] EMPTY_SUBSCRIBERS = new ReplayObserver[0];
    /**
     * Distinct from EMPTY_SUBSCRIBERS although both are empty; it is compared by identity, and
     * once it is set add() refuses every new observer.
     */
    public static final ReplayObserver[] TERMINATED = new ReplayObserver[0];
    /**
     * 底层数据原子引用
     */
    public final AtomicReference<Object> value;
    /**
     * Incremented on every change of the current value; observers compare it to skip
     * values they have already seen.
     */
    public long version;
    /**
     * 最终事件引用
     */
    public final AtomicReference<Throwable> terminalEvent;

    /**
     * Creates a subject without an initial value.
     *
     * @param <T> the value type
     * @return the created subject
     */
    @CheckReturnValue
    @NonNull
    public static <T> ReplaySubject<T> create() {
        return new ReplaySubject<T>();
    }

    /**
     * Creates a subject that first emits the given default value to its observers.
     *
     * @param defaultValue the value first emitted to observers
     * @param <T>          the value type
     * @return the created subject
     */
    @CheckReturnValue
    @NonNull
    public static <T> ReplaySubject<T> createWithValue(T defaultValue) {
        return new ReplaySubject<T>(defaultValue);
    }

    public ReplaySubject() {
        subscribers = new AtomicReference<ReplayObserver<T>[]>(EMPTY_SUBSCRIBERS);
        value = new AtomicReference<Object>();
        terminalEvent = new AtomicReference<Throwable>();
    }

    public ReplaySubject(T defaultValue) {
        this();
        value.lazySet(ObjectHelper.requireNonNull(defaultValue, "defaultValue is null"));
    }

    @Override
    public boolean hasObservers() {
        return subscribers.get().length != 0;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // onSubscribe runs before add so the observer can dispose early; that dispose finds
        // nothing to remove, so the cancelled check after add removes it instead.
        ReplayObserver<T> rs = new ReplayObserver<T>(observer, this);
        observer.onSubscribe(rs);
        if (add(rs)) {
            if (rs.cancelled) {
                remove(rs);
            } else {
                rs.replay();
            }
        } else {
            // add fails only after terminate(), and terminalEvent is set before terminate() runs,
            // so it is non-null here; ExceptionHelper.TERMINATED marks completion, anything else
            // is the error.
            Throwable ex = terminalEvent.get();
            if (ex == ExceptionHelper.TERMINATED) {
                observer.onComplete();
            } else {
                observer.onError(ex);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable s) {
        // An upstream arriving after termination is disposed at once.
        if (terminalEvent.get() != null) {
            s.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        ObjectHelper.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");

        if (terminalEvent.get() != null) {
            return;
        }
        Object o = NotificationLite.next(t);
        // The value and version are stored before emitting, so a concurrent replay() reads at
        // least this value; passing the new version lets an observer that already replayed it skip
        // it.
        setCurrent(o);
        for (ReplayObserver<T> rs : subscribers.get()) {
            rs.emitNext(o, version);
        }
    }

    @Override
    public void onError(Throwable t) {
        ObjectHelper.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");

        // Only the first terminal call wins; a later error goes to RxPlugins.onError instead of
        // the observers, and a later completion is dropped.
        if (!terminalEvent.compareAndSet(null, t)) {
            RxJavaPlugins.onError(t);
            return;
        }
        Object o = NotificationLite.error(t);

        // terminate() returns the observers present at the moment TERMINATED was swapped in.
        for (ReplayObserver<T> rs : terminate(o)) {
            rs.emitNext(o, version);
        }
    }

    @Override
    public void onComplete() {
        if (!terminalEvent.compareAndSet(null, ExceptionHelper.TERMINATED)) {
            return;
        }
        Object o = NotificationLite.complete();

        for (ReplayObserver<T> rs : terminate(o)) {
            rs.emitNext(o, version);
        }
    }

    /**
     * Returns the current number of subscribers to this subject.
     *
     * @return the current number of subscribers
     */
    public int size() {
        return subscribers.get().length;
    }

    /**
     * Returns the current value of the Subject if there is such a value and
     * the subject hasn't terminated.
     * <p>The method can return {@code null} for various reasons. Use {@link #hasValue2()}
     * or {@link #hasThrowable()} to determine if such {@code null} is a valid value
     * or the Subject was terminated with an exception.
     *
     * @return the current value or {@code null} if the Subject doesn't have a value
     * or has terminated
     */
    @Nullable
    public T getValue() {
        Object o = value.get();
        // A terminal value is not a value; with nothing stored, null is returned as well.
        if (NotificationLite.isComplete(o) || NotificationLite.isError(o)) {
            return null;
        }

        return NotificationLite.getValue(o);
    }

    /**
     * Writes the current value, if any, into the given array; a new one-element array
     * is created when the given one is empty. The slot after the value is set to null.
     *
     * @param values the array to write the current value to
     * @return the given array, or the newly created one
     */
    @Deprecated
    public T[] getValues(T[] values) {
        Object o = value.get();
        // Example: a length-3 array and current value v gives [v, null, old third slot]; with no
        // value only slot 0 is cleared.
        if (o == null || NotificationLite.isComplete(o) || NotificationLite.isError(o)) {
            if (values.length != 0) {
                values[0] = null;
            }
        } else {
            T v = NotificationLite.getValue(o);
            if (values.length != 0) {
                values[0] = v;
                if (values.length != 1) {
                    values[1] = null;
                }
            } else {
                @SuppressWarnings("unchecked")
                T[] a = (T[]) Array.newInstance(values.getClass().getComponentType(), 1);
                values = a;
                values[0] = v;
            }
        }
        return values;
    }

    /**
     * Returns true if the subject has any value.
     * <p>The method is thread-safe.
     *
     * @return true if the subject has any value
     */
    public boolean hasValue2() {
        Object o = value.get();
        return o != null && !NotificationLite.isComplete(o) && !NotificationLite.isError(o);
    }

    public boolean add(ReplayObserver<T> rs) {
        for (; ; ) {
            ReplayObserver<T>[] a = subscribers.get();
            if (a == TERMINATED) {
                return false;
            }

            int len = a.length;
            @SuppressWarnings("unchecked")
            ReplayObserver<T>[] b = new ReplayObserver[len + 1];
            System.arraycopy(a, 0, b, 0, len);
            b[len] = rs;
            if (subscribers.compareAndSet(a, b)) {
                return true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void remove(ReplayObserver<T> rs) {
        for (; ; ) {
            ReplayObserver<T>[] a = subscribers.get();
            int len = a.length;
            // Covers both EMPTY_SUBSCRIBERS and TERMINATED, so removal after termination does
            // nothing.
            if (len == 0) {
                return;
            }

            int j = -1;
            for (int i = 0; i < len; i++) {
                if (a[i] == rs) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }
            ReplayObserver<T>[] b;
            if (len == 1) {
                b = EMPTY_SUBSCRIBERS;
            } else {
                b = new ReplayObserver[len - 1];
                System.arraycopy(a, 0, b, 0, j);
                // Example: len 4, j 1 copies a[0], then a[2..3] into b[1..2].
                System.arraycopy(a, j + 1, b, j, len - j - 1);
            }
            if (subscribers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    public ReplayObserver<T>[] terminate(Object terminalValue) {

        ReplayObserver<T>[] a = subscribers.getAndSet(TERMINATED);

        // getAndSet lets only one caller see the old array, so the terminal value is stored once.
        if (a != TERMINATED) {
            // only the first terminating call stores the terminal value
            setCurrent(terminalValue);
        }

        return a;
    }

    public void setCurrent(Object o) {
        // Version and value change together under the write lock, so replay() reads a matching
        // pair under the read lock.
        writeLock.lock();
        version++;
        value.lazySet(o);
        writeLock.unlock();
    }

    @Override
    public boolean hasThrowable() {
        Object o = value.get();
        return NotificationLite.isError(o);
    }

    @Nullable
    @Override
    public Throwable getThrowable() {
        Object o = value.get();
        if (NotificationLite.isError(o)) {
            return NotificationLite.getError(o);
        }
        return null;
    }

    @Override
    public boolean hasComplete() {
        Object o = value.get();
        return NotificationLite.isComplete(o);
    }

    /**
     * Returns the current value as a one-element array, or an empty array if there is none.
     *
     * @return the current value as an array
     */
    @Deprecated
    public Object[] getValues() {
        @SuppressWarnings("unchecked")
        T[] r = (T[]) EMPTY;
        T[] t = getValues(r);
        if (t == EMPTY) {
            return new Object[0];
        }
        return t;
    }

    public static final class ReplayObserver<T> implements Disposable,
            AppendOnlyLinkedArrayList.NonThrowingPredicate<Object> {
        /**
         * The downstream observer.
         */
        public final Observer<? super T> actual;
        /**
         * The parent state.
         */
        public final ReplaySubject<T> state;

        /**
         * Indicates this observer has been disposed.
         */
        public volatile boolean cancelled;

        /**
         * The subject's version at the time the initial value was read.
         */
        public long index;

        /**
         * Once true, emitNext skips the lock and version check and delivers directly.
         */
        public boolean fastPath;

        /**
         * Holds notifications from upstream until the subscriber is ready to
         * receive them.
         */
        public AppendOnlyLinkedArrayList<Object> queue;

        /**
         * Set once the initial value has been taken from the subject.
         */
        public boolean emitting;
        /**
         * True while the initial value is being emitted; values arriving meanwhile are queued.
         */
        public boolean missed;

        public ReplayObserver(Observer<? super T> actual, ReplaySubject<T> state) {
            this.actual = actual;
            this.state = state;
        }

        @Override
        public void dispose() {
            if (!cancelled) {
                cancelled = true;

                state.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        /**
         * Emits the subject's current value to this observer, then drains
         * anything queued in the meantime.
         */
        public void replay() {

            if (cancelled) {
                return;
            }

            Object o;

            synchronized (this) {
                if (cancelled) {
                    return;
                }
                // Already emitting means the initial value was taken or emitNext switched to
                // direct delivery; it is not replayed twice.
                if (emitting) {
                    return;
                }

                ReplaySubject<T> s = state;
                final Lock readLock = s.readLock;

                readLock.lock();
                // index records the version read, so emitNext drops the one notification carrying
                // that same version. Example: replay reads version 5, emitNext(o, 5) is skipped,
                // emitNext(o, 6) is delivered or queued.
                index = s.version;
                o = s.value.get();
                readLock.unlock();

                // While missed is true, emitNext queues values instead of delivering them beside
                // this initial value.
                missed = o != null;
                emitting = true;
            }

            if (o != null) {
                // test() returns true when cancelled or when the value was terminal; nothing is
                // drained after that.
                if (test(o)) {
                    return;
                }

                drainLoop();
            }
        }

        public void drainLoop() {

            for (; ; ) {
                if (cancelled) {
                    return;
                }

                AppendOnlyLinkedArrayList<Object> q;

                synchronized (this) {
                    // The queue is taken and cleared under the lock and drained outside it; values
                    // arriving meanwhile land in a new queue for the next pass. missed is cleared
                    // only when no queue is left, which opens the direct path.
                    q = queue;
                    if (q == null) {
                        missed = false;
                        return;
                    }
                    queue = null;
                }

                q.forEachWhile(this);
            }
        }

        @Override
        public boolean test(Object o) {
            return cancelled || NotificationLite.accept(o, actual);
        }

        public void emitNext(Object value, long stateVersionOnOrAfterSubscribe) {
            if (cancelled) {
                return;
            }
            if (!fastPath) {
                synchronized (this) {
                    if (cancelled) {
                        return;
                    }
                    // An equal version means replay() already read this value.
                    if (index == stateVersionOnOrAfterSubscribe) {
                        return;
                    }
                    if (missed) {
                        AppendOnlyLinkedArrayList<Object> q = queue;
                        if (q == null) {
                            // The queue is created only when a value arrives during replay.
                            q = new AppendOnlyLinkedArrayList<Object>(4);
                            queue = q;
                        }
                        q.add(value);
                        return;
                    }
                    // With nothing pending, this observer switches to direct delivery for all
                    // later values.
                    emitting = true;
                }

                fastPath = true;
            }

            test(value);
        }
    }
}
