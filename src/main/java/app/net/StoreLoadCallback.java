/*
 * Reports the outcome of opening a popup's store item. On error or success it switches to the
 * background scheduler, marks the owner loaded, records whether opening succeeded and requests an
 * open report with the request kind's keyword.
 */
package app.net;

public class StoreLoadCallback implements ResultCallback2 {

    public final EmojiPopupView    owner;
    public final BannerInfo     target;
    public final com.valnezo.store.result.ListItem request;

    public StoreLoadCallback(EmojiPopupView owner, BannerInfo target, com.valnezo.store.result.ListItem request) {
        this.owner   = owner;
        this.target  = target;
        this.request = request;
    }

    private void handleFailure(BannerInfo target, com.valnezo.store.result.ListItem key) {
        EmojiPopupView.setLoaded(owner, true);
        EmojiPopupView.setOpenSuccess(owner, false);
        // The report goes out on both paths; only the success flag set just before it differs.
        EmojiPopupView.requestReportOpen(owner, target, key.kind.keyword);
    }

    private void handleSuccess(BannerInfo target, com.valnezo.store.result.ListItem key) {
        EmojiPopupView.setLoaded(owner, true);
        EmojiPopupView.setOpenSuccess(owner, true);
        EmojiPopupView.requestReportOpen(owner, target, key.kind.keyword);
    }

    // ResultCallback2

    @Override
    public void onError(int code, String message) {
        com.valnezo.app.scheduler.BackgroundScheduler.runOnBackground(() -> handleFailure(target, request));
    }

    @Override
    public void onSuccess() {
        com.valnezo.app.scheduler.BackgroundScheduler.runOnBackground(() -> handleSuccess(target, request));
    }

    @Override
    public void onResult(Object result) {
        // Any result is handled exactly like onSuccess.
        onSuccess();
    }
}
