package app.net;

import com.trello.rxlifecycle3.OutsideLifecycleException;

import java.util.concurrent.CancellationException;

public final class LifecycleUtils {

    /**
     * Holds only static members; constructing one throws.
     */
    public LifecycleUtils() {
        throw new AssertionError("No instances!");
    }

    public static final MapFunction<Throwable, Boolean> outsideLifecycleHandler =
            new MapFunction<Throwable, Boolean>() {
        @Override
        public Boolean apply(Throwable throwable) throws Exception {
            // Outside-lifecycle errors become TRUE, and any other throwable goes to propagate;
            // FALSE is reached only if propagate returns.
            if (throwable instanceof OutsideLifecycleException) {
                return Boolean.TRUE;
            } else {
                ThrowableUtils.propagate(throwable);
                return Boolean.FALSE;
            }
        }
    };

    public static final ValuePredicate<Boolean> booleanFilter = new ValuePredicate<Boolean>() {
        @Override
        public boolean test(Boolean shouldError) throws Exception {
            // Passes TRUE values through; unboxing a null would throw.
            return shouldError;
        }
    };

    public static final MapFunction<Object, Observable3> cancellationMapper =
            new MapFunction<Object, Observable3>() {
        @Override
        public Observable3 apply(Object ignored) throws Exception {
            // Any trigger value becomes a CancellationException error.
            return Observable3.error(new CancellationException());
        }
    };

}
