/*
 * Completable that hands each subscribing observer straight to the listener, which alone decides
 * how that observer is signalled.
 */
package app.net;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

public final class ListenerAdapter extends Completable {
	public final DataCallback listener;

	public ListenerAdapter(DataCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void subscribeActual(CompletableObserver event) {
		listener.onDataReceived(event);
	}
}
