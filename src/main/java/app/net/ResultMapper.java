/*
 * Pairs a reactive-streams Processor from T to R with a Source of R.
 */
package app.net;

import org.reactivestreams.Processor;

public interface ResultMapper<T, R> extends Processor<T, R>, Source<R> {
}
