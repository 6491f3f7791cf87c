package app.net;

import com.valnezo.overlay.OverlayItem;

/**
 * Receives the ad loaded for one ad slot, or the error.
 */
public interface ImageLoadListener extends AdRequest {

    /**
     * Notifies the ad loaded for a slot.
     *
     * @param adInfo the loaded ad
     * @param overlayItem the ad slot it fills
     */
    void onResult(AdInfo adInfo, OverlayItem overlayItem);
}
