package app.net;

import com.valnezo.app.core.model.common.OverlayItem;

/**
 * Receives one load result; the image and the error information arrive in the same call.
 */
public interface ImageLoadListener extends AdRequest {

    /**
     * Notifies the result of loading an image.
     *
     * @param drawable the loaded image
     * @param error    the error information
     */
    void onResult(LoadedImage drawable, OverlayItem error);
}
