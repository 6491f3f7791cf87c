/*
 * A web layer whose lifecycle shows and removes the popup. onResume builds the PopupAdView once
 * and adds it to the decor view so that it fills the window, and onDestroy detaches it. The
 * constructor decides which of two ad forms the view is built from.
 */
package app.net;

import android.app.Activity;
import android.view.ViewGroup;

import com.valnezo.app.promotion.PopupInfo;
import com.valnezo.overlay.OverlayItem;
import com.valnezo.overlay.Overlays;

/**
 * The layer of a popup ad over an Activity: a popup promotion (its info, guid, place, keyword and
 * click id) or an ad of a slot (its slot item, ad and slot). Shown, it lays a PopupAdView over the
 * Activity's window; destroyed, it takes it away.
 */
public class HostContext extends WebLayer {
    public final PopupAdView.PopupAdData data;
    public PopupAdView view;

    public HostContext(Activity activity, PopupInfo popupInfo, String adId, String adPosition, String adSource,
                       String clickUrl, OverlayItem adRequest, AdInfo detailPage, Overlays.ClickItem adConfig) {
        super(activity);
        // A non-null popupInfo wins and the slot arguments are ignored; otherwise the popup
        // arguments go unused.
        data = popupInfo != null
                ? new PopupAdView.PopupAdData(popupInfo, adId, adPosition, adSource, clickUrl)
                : new PopupAdView.PopupAdData(adRequest, detailPage, adConfig);
    }

    @Override
    public void onResume() {
        // Later resumes find the view already set and add nothing more.
        if (view == null) {
            view = new PopupAdView(this, data);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onPause() {
        // The popup stays over the Activity until it is closed.
    }

    @Override
    public void onDestroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The field is cleared even when the view was never attached, so a later onResume builds a
        // fresh view.
        view = null;
    }
}
