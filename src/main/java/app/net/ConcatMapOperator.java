/*
 * Flowable that maps each upstream item to an inner Source and concatenates those sources in
 * order. It uses the given prefetch and ErrorMode, through the library's concat-map subscriber.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableConcatMap;
import io.reactivex.internal.util.ErrorMode;
import org.reactivestreams.Subscriber;

public final class ConcatMapOperator<T, R> extends Flowable<R> {

	public final ErrorMode errorMode;
	public final Function<? super T, ? extends Source<? extends R>> mapper;
	public final Source<T> source;
	public final int prefetch;

  public ConcatMapOperator(Source<T> source, Function<? super T, ? extends Source<? extends R>> mapper, int prefetch, ErrorMode errorMode) {
		this.source = source;
		this.mapper = mapper;
		this.prefetch = prefetch;
		this.errorMode = errorMode;
	}

	@Override
	public void subscribeActual(Subscriber <? super R> s) {
		// When tryScalarXMap returns true it has already dealt with the subscriber, so the regular
		// subscription below is skipped.
		if (ScalarXMap.tryScalarXMap(source, s, mapper)) {
			return;
		}
		source.subscribe(FlowableConcatMap.subscribe(s, mapper, prefetch, errorMode));
	}
}
