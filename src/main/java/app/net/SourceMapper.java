package app.net;

/**
 * Base for Maybe operators built on a single-valued upstream, which source() exposes.
 */
public abstract class SourceMapper<T, R> extends AbstractMaybe<R> implements HasSource<T>{

    public final SingleSource<T> upstream;

    public SourceMapper(SingleSource<T> source) {
        this.upstream = source;
    }

    @Override
    public final SingleSource<T> source() {
        return upstream;
    }
}
