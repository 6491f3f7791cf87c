package app.net;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Task that hands a message list to a panel's keyword display, if that panel still exists when the
 * task runs.
 */
public class WeakDispatchTask implements Runnable {
    public final KeywordPanel.KeywordListener dispatcher;
    public final List messages;

    public WeakDispatchTask(KeywordPanel.KeywordListener dispatcher, List messages) {
        this.dispatcher = dispatcher;
        this.messages = messages;
    }

    @Override
    public void run() {
        // The panel is only weakly held; nothing is shown once it has been collected.
        KeywordPanel panel = (KeywordPanel) ((WeakReference) KeywordPanel.KeywordListener.getTarget(this.dispatcher)).get();
        if (panel != null) {
            KeywordPanel.getPanel(panel).showKeywords(this.messages);
        }
    }
}
