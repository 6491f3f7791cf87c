/*
 * Carries a callback and its response to the main thread. It passes the position the callback
 * recorded, which the view uses to drop responses for a load it no longer shows.
 */
package app.net;

/**
 * Hands a GIF's promotion to its DTImageView on the main thread, if the view still shows the load
 * it was asked for.
 */
public class ImageResponseRunnable implements Runnable {
    public final ImageLoadCallback3 callback;
    public final JsonResponse response;

    public ImageResponseRunnable(ImageLoadCallback3 callback, JsonResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.imageView.applyContentIfLatest(callback.position, response);
    }
}
