/*
 * Request handler that sends the stored counts map to the shared event logger as an
 * "adlog"/"count" event; it ignores the listener and request arguments.
 */
package app.net;

import java.util.HashMap;

public final class AdLogCountTask extends AbstractRequestHandler<AdRequest> {
    public final HashMap counts;

    public AdLogCountTask(AdRequest request, HashMap map) {
        super(request);
        this.counts = map;
    }

    @Override
    public void handleRequest(BaseListener params, AdRequest request) {
        EventLogger.instance.client.logEvent("adlog", "count", this.counts);
    }
}
