/*
 * Reads the holder from the listener's reference only when run, so a popup whose holder is gone by
 * then is not touched.
 */
package app.net;

/**
 * Shows the association popup's new results, if its holder still exists.
 */
public class ResultShowTask implements Runnable {
    public final AssociationPopup.PopupResultsListener listener;

    public ResultShowTask(AssociationPopup.PopupResultsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AssociationPopup.PopupHolder holder = (AssociationPopup.PopupHolder) AssociationPopup.PopupResultsListener.getHolder(listener).get();
        // A cleared reference gives null, and the update is skipped.
        if (holder != null) {
            AssociationPopup.PopupHolder.updatePopupOf(holder);
        }
    }
}
