/*
 * Immutable holder; Tracker sends event as the UTF-8 request body, signed with appId and openId.
 */
package app.net;

/**
 * One SDK event to upload: the app id, the user's open id and the event as JSON text.
 */
public class TrackEvent {
    public final String appId;
    public final String openId;
    public final String event;

    public TrackEvent(String appId, String openId, String event) {
        this.appId = appId;
        this.openId = openId;
        this.event = event;
    }
}
