/*
 * Parallel operator that maps each item on a rail to an inner source and emits the inner results
 * one source at a time, in order, on that same rail. subscribe wraps each downstream subscriber
 * with RxJava's concat-map logic, using the shared mapper, prefetch and error mode. It then
 * subscribes the source with the wrapped array, so the rail count matches the source's
 * parallelism.
 */
package app.net;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableConcatMap;
import io.reactivex.internal.util.ErrorMode;
import io.reactivex.parallel.ParallelFlowable;
import org.reactivestreams.Subscriber;

public final class ConcatMapPublisher<T, R> extends ParallelFlowable<R> {

    public final ParallelFlowable<T> source;

    public final Function<? super T, ? extends Source<? extends R>> mapper;

    public final int prefetch;

    public final ErrorMode errorMode;

    public ConcatMapPublisher(ParallelFlowable<T> source,
            Function<? super T, ? extends Source<? extends R>> mapper, int prefetch,
                    ErrorMode errorMode) {
        this.source = source;
        this.mapper = ObjectHelper.requireNonNull(mapper, "mapper");
        this.prefetch = prefetch;
        this.errorMode = ObjectHelper.requireNonNull(errorMode, "errorMode");
    }

    @Override
    public int parallelism() {
        return source.parallelism();
    }

    @Override
    public void subscribe(Subscriber<? super R>[] subscribers) {
        // validate fails when the array length differs from parallelism(), and it signals an error
        // to the subscribers; in that case nothing is subscribed upstream.
        if (!validate(subscribers)) {
            return;
        }

        int n = subscribers.length;
        Subscriber<T>[] parents = new Subscriber[n];

        for (int i = 0; i < n; i++) {
            parents[i] = FlowableConcatMap.subscribe(subscribers[i], mapper, prefetch, errorMode);
        }

        source.subscribe(parents);
    }
}
