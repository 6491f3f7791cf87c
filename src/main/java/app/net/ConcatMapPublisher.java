package app.net;

import io.reactivex.internal.operators.flowable.FlowableConcatMap;
import io.reactivex.internal.util.ErrorMode;

/**
 * Applies a concat-map to each parallel rail on its own, so order is kept within a rail, not
 * across rails.
 */
public final class ConcatMapPublisher<T, R> extends ParallelPublisher<R> {

    public final ParallelPublisher<T> source;

    public final MapFunction<? super T, ? extends Source<? extends R>> mapper;

    public final int prefetch;

    public final ErrorMode errorMode;

    public ConcatMapPublisher(ParallelPublisher<T> source,
            MapFunction<? super T, ? extends Source<? extends R>> mapper, int prefetch,
                    ErrorMode errorMode) {
        this.source = source;
        this.mapper = NullChecks.requireNonNull(mapper, "mapper");
        this.prefetch = prefetch;
        this.errorMode = NullChecks.requireNonNull(errorMode, "errorMode");
    }

    @Override
    public int parallelism() {
        return source.parallelism();
    }

    @Override
    public void subscribe(Observer3<? super R>[] subscribers) {
        // On failed validation nothing is subscribed.
        if (!validate(subscribers)) {
            return;
        }

        int n = subscribers.length;
        Observer3<T>[] parents = new Observer3[n];

        for (int i = 0; i < n; i++) {
            // Each rail gets its own concat-map stage around the matching subscriber, sharing
            // prefetch and error mode.
            parents[i] = FlowableConcatMap.subscribe(subscribers[i], mapper, prefetch, errorMode);
        }

        source.subscribe(parents);
    }
}
