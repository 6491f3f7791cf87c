/*
 * Base for filters that handle an overlay event, report an AdInfo through a callback and format
 * its title and summary; the handler and the name are set separately.
 */
package app.net;

import android.os.Handler;

public abstract class BaseFilter {
    public Handler handler;
    public String name;

    public abstract void handle(com.valnezo.overlay.OverlayItem event, BaseFilter.Callback2 listener);

    public abstract String formatTitle(AdInfo adInfo);

    public abstract String formatSummary(AdInfo adInfo);

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setName(String name) {
        this.name = name;
    }

    public interface Callback2 extends AdRequest {
        void onResult(AdInfo adInfo);
    }
}
