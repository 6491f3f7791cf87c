/*
 * Relays each event to the host's current StoreObserver, fetched per event from StoreHub; dropped
 * if none is set.
 */
package app.net;

public class EventForwarder implements EmojiModel {
    public final StoreHub host;

    public EventForwarder(StoreHub host) {
        this.host = host;
    }

    @Override
    public void onEvent(ListItem event) {
        StoreObserver l = StoreHub.getListener(host);
        if (l != null) {
            l.onEvent(event);
        }
    }
}
