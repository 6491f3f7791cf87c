/*
 * Listener that hands a JSON response to ImageResponseRunnable on the main handler and ignores
 * errors.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.sdk.widget.DTImageView;

public final class ImageLoadCallback3 implements PromotionCodeListener {
    public final DTImageView imageView;
    public final int position;

    public ImageLoadCallback3(DTImageView imageView2, int position2) {
        this.imageView = imageView2;
        this.position = position2;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    @Override
    public void onResult(JsonResponse response) {
        // The runnable gets this listener along with the response, so it can read the target image
        // view and its position after the post.
        BackgroundScheduler.mainHandler.post(new ImageResponseRunnable(this, response));
    }
}
