/*
 * Reads the holder from the listener's reference only when run, so a popup gone since the task was
 * made is left alone.
 */
package app.net;

/**
 * Closes the association popup once its search ended without results, if its holder still
 * exists.
 */
public class ResultFinishTask implements Runnable {
    public final AssociationPopup.PopupResultsListener listener;

    public ResultFinishTask(AssociationPopup.PopupResultsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AssociationPopup.PopupHolder holder = (AssociationPopup.PopupHolder) AssociationPopup.PopupResultsListener.getHolder(listener).get();
        // Null once the reference has been cleared, and then nothing happens.
        if (holder != null) {
            AssociationPopup.PopupHolder.dismissPopupOf(holder);
        }
    }
}
