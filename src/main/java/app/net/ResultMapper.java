package app.net;

/**
 * Takes in T values as an observer and offers R results as a source.
 */
public interface ResultMapper<T, R> extends Observer3<T>, Source<R> {
}
