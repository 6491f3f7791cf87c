/*
 * Handles a request by packing an event's title, type, parameters and current time into JSON, then
 * sending it as a string to the tracker together with the request's open id.
 */
package app.net;

import org.json.JSONObject;

public class EventLogTask extends AbstractRequestHandler<AdRequest> {
    public final ValnezoClient tracker;
    public final String eventTitle;
    public final String eventType;
    public final JSONObject eventParams;

    public EventLogTask(ValnezoClient tracker, AdRequest listener, String eventTitle, String eventType, JSONObject eventParams) {
        super(listener);
        this.tracker = tracker;
        this.eventTitle = eventTitle;
        this.eventType = eventType;
        this.eventParams = eventParams;
    }

    @Override
    public void handleRequest(BaseListener request, AdRequest listener) {
        JsonBuilder builder = new JsonBuilder();
        builder.put("event_title", this.eventTitle);
        builder.put("event_type", this.eventType);
        builder.put("event_params", this.eventParams);
        // Wall-clock milliseconds taken when the request is handled, not when the task is built.
        builder.put("timestamp", System.currentTimeMillis());
        JSONObject eventData = builder.json;
        // The request must be a ValnezoClient.OpenIdKey, or this cast throws.
        Tracker.instance.track(new TrackEvent(tracker.appConfig.getFirst(), ((ValnezoClient.OpenIdKey) request).openId, eventData.toString()));
    }
}
