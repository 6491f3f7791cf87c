/*
 * Subclasses get the upstream Flowable in source, fixed at construction, and subscribe to it
 * themselves.
 */
package app.net;

import io.reactivex.Flowable;

/**
 * Base for operators that wrap one upstream Flowable.
 */
public abstract class SourceObservable2<T, R> extends Flowable<R> {

    public final Flowable<T> source;

    public SourceObservable2(Flowable<T> source) {
        this.source = source;
    }
}
