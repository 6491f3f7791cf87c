/*
 * Runnable that saves a cached GIF for a key and URL on whatever thread runs it.
 */
package app.net;

public class BackgroundTask implements Runnable {
    public String key;
    public String url;
    public boolean force;

    /**
     * The two-argument form sets force to false.
     */
    public BackgroundTask(String key, String url) {
        this(key, url, false);
    }

    public BackgroundTask(String key, String url, boolean force) {
        this.key = key;
        this.url = url;
        this.force = force;
    }

    @Override
    public void run() {
        new GifSaver().saveCachedGif(this.key, this.url, this.force);
    }
}
