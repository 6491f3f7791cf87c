/*
 * A listener the SDK calls once for each event, with the event as a ListItem.
 */
package app.net;

/**
 * Told of the SDK's events (SdkFacade.registerCallback).
 */
public interface EmojiModel {
    void onEvent(ListItem event);
}
