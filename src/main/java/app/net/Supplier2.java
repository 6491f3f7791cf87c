package app.net;

/**
 * Represents a supplier of results.
 *
 * @param <K> the type of results supplied by this supplier
 */
public interface Supplier2<K> {

    /**
     * Gets a result.
     *
     * @return a result
     */
    K get();
}
