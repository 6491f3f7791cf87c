/*
 * Base class for Maybe operators that wrap one upstream MaybeSource; it stores the source and
 * returns it from source() for HasUpstreamMaybeSource.
 */
package app.net;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.internal.fuseable.HasUpstreamMaybeSource;

public abstract class SourceMapper<T, R> extends Maybe<R> implements HasUpstreamMaybeSource<T>{

    public final MaybeSource<T> upstream;

    public SourceMapper(MaybeSource<T> source) {
        this.upstream = source;
    }

    @Override
    public final MaybeSource<T> source() {
        return upstream;
    }
}
