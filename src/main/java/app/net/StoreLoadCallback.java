package app.net;

public class StoreLoadCallback implements ResultCallback2 {

    public final EmojiPopupView    owner;
    public final PromotionInfo     target;
    public final com.valnezo.store.result.ListItem request;

    public StoreLoadCallback(EmojiPopupView owner, PromotionInfo target, com.valnezo.store.result.ListItem request) {
        this.owner   = owner;
        this.target  = target;
        this.request = request;
    }

    /**
     * Failure and success differ only in the open-success flag; both mark loaded and report the
     * same key.
     */
    private void handleFailure(PromotionInfo target, com.valnezo.store.result.ListItem key) {
        EmojiPopupView.setLoadedFrom(owner, true);
        EmojiPopupView.setOpenSuccessFrom(owner, false);
        EmojiPopupView.reportOpenFrom(owner, target, key.OooO0oO.d);
    }

    private void handleSuccess(PromotionInfo target, com.valnezo.store.result.ListItem key) {
        EmojiPopupView.setLoadedFrom(owner, true);
        EmojiPopupView.setOpenSuccessFrom(owner, true);
        EmojiPopupView.reportOpenFrom(owner, target, key.OooO0oO.d);
    }

    // ResultCallback2

    @Override
    public void onError(int code, String message) {
        // The error code and message are ignored; both outcomes are deferred through the same
        // dispatcher.
        com.valnezo.app.scheduler.BackgroundScheduler.runOnBackground(() -> handleFailure(target, request));
    }

    @Override
    public void onSuccess() {
        com.valnezo.app.scheduler.BackgroundScheduler.runOnBackground(() -> handleSuccess(target, request));
    }
}
