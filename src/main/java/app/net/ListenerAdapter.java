package app.net;

/**
 * Forwards every event, unchanged, to the wrapped DataCallback.
 */
public final class ListenerAdapter extends Observable3{
	public final DataCallback listener;

	public ListenerAdapter(DataCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onEvent(Event event) {
		listener.onDataReceived(event);
	}
}
