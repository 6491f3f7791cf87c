package app.net;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * A source of values that are delivered to subscribed observers.
 *
 * @param <T> the type of values delivered by this source
 */
public interface Source<T> extends Publisher<T> {

    /**
     * Subscribes the given observer to this source.
     *
     * @param observer The observer that will receive the values
     */
    void subscribe( Subscriber<? super T> observer);


}
