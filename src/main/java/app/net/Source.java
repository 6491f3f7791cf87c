package app.net;

/**
 * A source of values that are delivered to subscribed observers.
 *
 * @param <T> the type of values delivered by this source
 */
public interface Source<T> {

    /**
     * Subscribes the given observer to this source.
     *
     * @param observer The observer that will receive the values
     */
    void subscribe( Observer3<? super T> observer);


}
