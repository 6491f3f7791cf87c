package app.net;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Task that hands a message list to a panel's keyword display, if that panel still exists when the
 * task runs.
 */
public class WeakDispatchTask implements Runnable {
    public final GifSearchView.KeywordListener dispatcher;
    public final List messages;

    public WeakDispatchTask(GifSearchView.KeywordListener dispatcher, List messages) {
        this.dispatcher = dispatcher;
        this.messages = messages;
    }

    @Override
    public void run() {
        // The panel is only weakly held; nothing is shown once it has been collected.
        GifSearchView panel = ((WeakReference<GifSearchView>) this.dispatcher.getValue()).get();
        if (panel != null) {
            GifSearchView.getPanel(panel).setHotKeywords(this.messages);
        }
    }
}
