/*
 * Bound to one popup view and its data when the image load starts; the loader then calls back on
 * success or on failure.
 */
package app.net;

/**
 * The load of a popup promotion's image: once shown, the ad fades in; when it can't load, the
 * popup closes.
 */
public class AdAnimationListener implements ResultCallback2<Object> {
    public final PopupAdView view;
    public final PopupAdView.PopupAdData data;

    public AdAnimationListener(PopupAdView view, PopupAdView.PopupAdData data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onSuccess() {
        // The alpha is reset to 0 first, so the 300 ms fade always starts from invisible, even if
        // the container was already showing.
        view.container.setAlpha(0f);
        view.container.animate().alpha(1f).setDuration(300).start();
    }

    @Override
    public void onError(int code, String message) {
        // Dismissal goes through the popup's host context, not through the view itself.
        EventLogger.logDismiss(view.hostContext);
    }

    // The image load reports only onSuccess and onError.
    @Override
    public void onResult(Object result) {
    }
}
