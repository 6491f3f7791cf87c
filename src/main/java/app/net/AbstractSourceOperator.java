package app.net;

/**
 * Base for operators that wrap one upstream source and expose it through source().
 */
public abstract class AbstractSourceOperator<T, U> extends Observable2<U> implements SourceHolder<T> {

    public final ObservableSource<T> upstream;

    public AbstractSourceOperator(ObservableSource<T> upstream) {
        this.upstream = upstream;
    }

    @Override
    public final ObservableSource<T> source() {
        return upstream;
    }
}
