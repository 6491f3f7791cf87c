/*
 * Dismisses the popup of the holder that is tied to a results listener, if that holder is still
 * available when the runnable runs.
 */
package app.net;

public class AsyncLoadRunnable implements Runnable {
    public final AssociationPopup.PopupResultsListener loader;

    public AsyncLoadRunnable(AssociationPopup.PopupResultsListener listener) {
        this.loader = listener;
    }

    @Override
    public void run() {
        AssociationPopup.PopupHolder popupViewHolder = (AssociationPopup.PopupHolder) AssociationPopup.PopupResultsListener.getHolder(loader).get();
        // The holder lookup can return null, and in that case nothing is dismissed.
        if (popupViewHolder != null) {
            AssociationPopup.PopupHolder.dismissPopupOf(popupViewHolder);
        }
    }
}
