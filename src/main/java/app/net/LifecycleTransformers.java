/*
 * Static helpers that build RxLifecycle transformers, which end a bound stream when a lifecycle
 * Observable signals. bindUntilEvent ends the stream on the first emission equal to a given event.
 * bindUntilCorrespondingEvent maps the first lifecycle event to a matching end event and ends the
 * stream when a later emission equals it. Both pass a filtered Observable to RxLifecycle.bind.
 */
package app.net;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.internal.Preconditions;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class LifecycleTransformers {
    public LifecycleTransformers() {
        // Throwing here blocks instantiation, including through reflection.
        throw new AssertionError("No instances");
    }

    @CheckReturnValue
    @Nonnull
    public static <T, R> LifecycleTransformer<T> bindLifecycle(@Nonnull Observable<R> lifecycle) {
        return RxLifecycle.bind(lifecycle);
    }

    @CheckReturnValue
    @Nonnull
    public static <T, R> LifecycleTransformer<T> bindUntilCorrespondingEvent(@Nonnull Observable<R> lifecycle, @Nonnull Function<R, R> correspondingEvents) {
        Preconditions.checkNotNull(lifecycle, "lifecycle == null");
        Preconditions.checkNotNull(correspondingEvents, "correspondingEvents == null");
        // share() lets the take(1) and skip(1) branches of the filter use a single subscription to
        // the lifecycle instead of two.
        return bindLifecycle(correspondingEventsFilter(lifecycle.share(), correspondingEvents));
    }

    @CheckReturnValue
    @Nonnull
    public static <T, R> LifecycleTransformer<T> bindUntilEvent(@Nonnull Observable<R> lifecycle, @Nonnull R event) {
        Preconditions.checkNotNull(lifecycle, "lifecycle == null");
        Preconditions.checkNotNull(event, "event == null");
        return bindLifecycle(takeUntilEvent(lifecycle, event));
    }

    public static <R> Observable<Boolean> correspondingEventsFilter(Observable<R> lifecycle, Function<R, R> correspondingEvents) {
        // Example: if the first event is START and the function maps it to STOP, the first branch
        // emits STOP once. Each later event is then compared with STOP, and only a true result
        // passes the filter, which ends the bound stream.
        return Observable.combineLatest(lifecycle.take(1L).map(correspondingEvents), lifecycle.skip(1L), new BiFunction<R, R, Boolean>() {
            @Override
            public Boolean apply(R lastEvent, R currentEvent) throws Exception {
                return Boolean.valueOf(currentEvent.equals(lastEvent));
            }
        }).onErrorReturn(LifecycleUtils.outsideLifecycleHandler).filter(LifecycleUtils.booleanFilter);
    }

    /**
     * Passes only events that equal the target according to equals, so the target type needs a
     * meaningful equals; earlier events are dropped.
     */
    public static <R> Observable<R> takeUntilEvent(Observable<R> lifecycle, final R event) {
        return lifecycle.filter(new Predicate<R>() {
            @Override
            public boolean test(R lifecycleEvent) throws Exception {
                return lifecycleEvent.equals(event);
            }
        });
    }
}
