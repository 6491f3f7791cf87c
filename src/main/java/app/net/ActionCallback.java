/*
 * Each outcome the callback receives, success, error or a plain result, ends in the same
 * CollectionAdapter.notifyDataChanged call on the source listener's collectionAdapter, so
 * errorCode and message are ignored.
 */
package app.net;

public class ActionCallback implements ResultCallback2 {
    public final RemoveButtonClickListener source;

    public ActionCallback(RemoveButtonClickListener source) {
        this.source = source;
    }

    @Override
    public void onSuccess() {
        CollectionAdapter.notifyDataChanged(source.collectionAdapter);
    }

    @Override
    public void onError(int errorCode, String message) {
        CollectionAdapter.notifyDataChanged(source.collectionAdapter);
    }

    @Override
    public void onResult(Object result) {
        onSuccess();
    }
}
