/*
 * Process-wide java.util.Observable for DownloadTask updates: getInstance lazily creates the
 * shared instance, and notifyEvent pushes a task to every registered Observer.
 */
package app.net;

import com.ixdetec.bqmmsdk.model.download.DownloadTask;

import java.util.Observable;

public class EventNotifier extends Observable {
    public static EventNotifier instance = null;

    public static synchronized EventNotifier getInstance() {
        EventNotifier eventNotifier;
        synchronized (EventNotifier.class) {
            if (instance == null) {
                instance = new EventNotifier();
            }
            eventNotifier = instance;
        }
        return eventNotifier;
    }

    public void notifyEvent(DownloadTask task) {
        // notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(task);
    }
}
