/*
 * Implementations receive each store event as a ListItem, one call per event.
 */
package app.net;

/**
 * The app's observer of the store's events (StoreApi.setObserver); StoreHub hands each on.
 */
public interface StoreObserver {
    void onEvent(ListItem event);
}
