package app.net;

import android.app.Activity;

public class StickerPresenterCallback implements com.valnezo.sdk.widget.grid.GridAdapter.ActionListener {
    public final SearchPanel presenter;

    public StickerPresenterCallback(SearchPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void OooO00o(com.valnezo.overlay.Overlays.ClickItem clickItem, com.valnezo.a.c.c.a.a_2 data, AdInfo adInfo) {
        // The presenter's context must be an Activity, or the cast throws.
        EventLogger.openItem((Activity) presenter.getContext(), clickItem, data, adInfo);
    }

    @Override
    public void OooO0O0(com.valnezo.sdk.widget.ImageLoadView imageView, String srv, SearchQuery query, ImageInfo imageInfo) {
        // A FAILED image gets a suggestion bound in its place. A READY image is forwarded only
        // when both the listener and imageInfo exist. Other states are ignored.
        if (imageView.getState() == com.valnezo.sdk.visible.state.Loadable.LoadState.FAILED) {
            SearchPanel.bindSuggestionTo(presenter, imageView, imageInfo);

        } else if (imageView.getState() == com.valnezo.sdk.visible.state.Loadable.LoadState.READY) {
            Transport2 listener = presenter.listener;
            if (listener != null && imageInfo != null) {
                listener.connect(srv, query, imageInfo);
            }
        }
    }
}
