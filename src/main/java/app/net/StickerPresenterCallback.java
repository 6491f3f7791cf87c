package app.net;

import android.app.Activity;

/**
 * Grid action callbacks for a Presenter: overlay clicks are logged through EventLogger with the
 * presenter's context cast to Activity, and image clicks act by load state.
 */
public class StickerPresenterCallback implements com.valnezo.sdk.widget.grid.GridAdapter.ActionListener {
    public final Presenter presenter;

    public StickerPresenterCallback(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOverlayClick(com.valnezo.overlay.Overlays.ClickItem clickItem, com.valnezo.overlay.OverlayItem data, AdInfo adInfo) {
        EventLogger.openItem((Activity) presenter.getContext(), clickItem, data, adInfo);
    }

    @Override
    public void onImageClick(com.valnezo.sdk.widget.ImageLoadView imageView, String srv, SearchQuery query, ImageInfo imageInfo) {
        // A failed image is bound again; a ready one is sent to the presenter's listener only when
        // both the listener and imageInfo exist; other states do nothing.
        if (imageView.getState() == com.valnezo.sdk.visible.state.Loadable.LoadState.FAILED) {
            Presenter.bindSuggestionImage(presenter, imageView, imageInfo);

        } else if (imageView.getState() == com.valnezo.sdk.visible.state.Loadable.LoadState.READY) {
            Transport2 listener = presenter.listener;
            if (listener != null && imageInfo != null) {
                listener.connect(srv, query, imageInfo);
            }
        }
    }
}
