/*
 * Exposes an array of sources as parallel rails, one per source, so parallelism is the array
 * length.
 */
package app.net;

import io.reactivex.parallel.ParallelFlowable;
import org.reactivestreams.Subscriber;

public final class ParallelArraySource<T> extends ParallelFlowable<T> {

	public final Source<T>[] sources;

	public ParallelArraySource(Source<T>[] sources) {
		this.sources = sources;
	}

	@Override
	public int parallelism() {
		return sources.length;
	}

	@Override
	public void subscribe(Subscriber<? super T>[] subscribers) {
		// validate rejects a subscriber array of the wrong length; otherwise rail i feeds
		// subscribers[i].
		if (!validate(subscribers)) {
			return;
		}
		int n = subscribers.length;
		for (int i = 0; i < n; i++) {
			sources[i].subscribe(subscribers[i]);
		}
	}
}
