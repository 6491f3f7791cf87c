/*
 * Joins a downloaded path to the shared pendingCallbacks map under its lock. When no file comes
 * back, message 202 goes to ImageLoader3's handler with the callback attached.
 */
package app.net;

/**
 * Takes ImageLoader2's answer for ImageLoader3: a downloaded file is decoded (once per path, the
 * callbacks waiting on it told together); no file reaches the callback as an error.
 */
public class ImageDownloadCallback implements ImageLoader2.LoadListener {
    public final ImageLoader3.LoadCallback callback;
    public final String url;

    public ImageDownloadCallback(ImageLoader3.LoadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onLoadedPath(String path) {
        synchronized (ImageLoader3.pendingCallbacks) {
            java.util.List<ImageLoader3.LoadCallback> list = ImageLoader3.pendingCallbacks.get(path);
            // The first callback for a path creates its list and starts the single decode, and
            // later ones only join the list. For example, two views loading one path start one
            // BitmapLoadTask with both callbacks listed.
            if (list == null) {
                list = new java.util.ArrayList<>();
                ImageLoader3.pendingCallbacks.put(path, list);
                ImageLoader3.getExecutor().execute(new ImageLoader3.BitmapLoadTask(path, url));
            }
            list.add(callback);
        }
    }

    @Override
    public void onLoaded() {
        ImageLoader3.getInstance().obtainMessage(202, callback).sendToTarget();
    }
}
