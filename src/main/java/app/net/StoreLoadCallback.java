package app.net;

public class StoreLoadCallback implements ResultCallback2 {

    public final EmojiPopupView    owner;
    public final PromotionInfo     target;
    public final com.valnezo.store.f.d.f request;

    public StoreLoadCallback(EmojiPopupView owner, PromotionInfo target, com.valnezo.store.f.d.f request) {
        this.owner   = owner;
        this.target  = target;
        this.request = request;
    }

    /**
     * Failure and success differ only in the open-success flag; both mark loaded and report the
     * same key.
     */
    private void handleFailure(PromotionInfo target, com.valnezo.store.f.d.f key) {
        EmojiPopupView.setLoadedFrom(owner, true);
        EmojiPopupView.setOpenSuccessFrom(owner, false);
        EmojiPopupView.reportOpenFrom(owner, target, key.OooO0oO.d);
    }

    private void handleSuccess(PromotionInfo target, com.valnezo.store.f.d.f key) {
        EmojiPopupView.setLoadedFrom(owner, true);
        EmojiPopupView.setOpenSuccessFrom(owner, true);
        EmojiPopupView.reportOpenFrom(owner, target, key.OooO0oO.d);
    }

    // ResultCallback2

    @Override
    public void onError(int code, String message) {
        // The error code and message are ignored; both outcomes are deferred through the same
        // dispatcher.
        com.valnezo.a.i.g.OooO0o(() -> handleFailure(target, request));
    }

    @Override
    public void onSuccess() {
        com.valnezo.a.i.g.OooO0o(() -> handleSuccess(target, request));
    }
}
