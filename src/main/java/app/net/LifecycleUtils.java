/*
 * Static RxJava helpers for lifecycle-bound streams. They are a handler that turns an
 * outside-lifecycle error into true and rethrows any other error, a filter that passes only true
 * values, and a mapper that turns any item into a Completable failing with CancellationException.
 */
package app.net;

import com.trello.rxlifecycle3.OutsideLifecycleException;

import java.util.concurrent.CancellationException;
import io.reactivex.Completable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public final class LifecycleUtils {

    /**
     * Throwing here stops instantiation even though the constructor is public.
     */
    public LifecycleUtils() {
        throw new AssertionError("No instances!");
    }

    public static final Function<Throwable, Boolean> outsideLifecycleHandler =
            new Function<Throwable, Boolean>() {
        @Override
        public Boolean apply(Throwable throwable) throws Exception {
            if (throwable instanceof OutsideLifecycleException) {
                return Boolean.TRUE;
            } else {
                // Exceptions.propagate always throws, so the FALSE return that follows is never
                // reached.
                Exceptions.propagate(throwable);
                return Boolean.FALSE;
            }
        }
    };

    public static final Predicate<Boolean> booleanFilter = new Predicate<Boolean>() {
        @Override
        public boolean test(Boolean shouldError) throws Exception {
            return shouldError;
        }
    };

    public static final Function<Object, Completable> cancellationMapper =
            new Function<Object, Completable>() {
        @Override
        public Completable apply(Object ignored) throws Exception {
            return Completable.error(new CancellationException());
        }
    };

}
