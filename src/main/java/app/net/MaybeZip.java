/*
 * Zips a group of Maybe sources given as an Iterable. The sources are first copied into an array.
 * An empty group completes at once, a single source is mapped directly with the zipper, and two or
 * more sources go to a ZipCoordinator that holds one observer per source.
 */
package app.net;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Waits until all sources complete and zips all values with
 * the given zipper function.
 */
public final class MaybeZip<T, R> extends Maybe<R> {

    public final Iterable<? extends MaybeSource<? extends T>> sources;

    public final Function<? super Object[], ? extends R> zipper;

    public MaybeZip(Iterable<? extends MaybeSource<? extends T>> sources,
                    Function<? super Object[], ? extends R> zipper) {
        this.sources = sources;
        this.zipper = zipper;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> observer) {
        MaybeSource[] sources = new MaybeSource[8];
        int count = 0;

        try {
            Iterator iterator = this.sources.iterator();
            while (iterator.hasNext()) {
                MaybeSource element = (MaybeSource) iterator.next();
                // A null element fails the whole zip with NullPointerException before any source
                // is subscribed.
                if (element == null) {
                    EmptyDisposable.error(new NullPointerException("One of the sources is null"),
                            observer);
                    return;
                }
                if (count == sources.length) {
                    // The array grows by a quarter each time: 8 slots become 10, then 12, then 15.
                    sources = Arrays.copyOf(sources, count + (count >> 2));
                }
                sources[count++] = element;
            }
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        if (count == 0) {
            EmptyDisposable.complete(observer);
            return;
        }

        if (count == 1) {
            // With one source no coordinator is needed; ZipMapper wraps its value in a one-element
            // array for the zipper.
            sources[0].subscribe(new MaybeMap.MapObserver<>(observer, new ZipMapper()));
            return;
        }

        ZipCoordinator parent = new ZipCoordinator<>(observer, count, zipper);

        // Downstream receives the coordinator before any source is subscribed. The loop stops
        // subscribing once the coordinator reports itself disposed.
        observer.onSubscribe(parent);

        for (int i = 0; i < count; i++) {
            if (parent.isDisposed()) {
                return;
            }
            sources[i].subscribe(parent.observers[i]);
        }
    }

    public final class ZipMapper implements Function<T, R> {
        @Override
        public R apply(T t) throws Exception {
            // A null zipper result fails with NullPointerException.
            return ObjectHelper.requireNonNull(zipper.apply(new Object[] { t }), "The zipper returned a null value");
        }
    }
}
