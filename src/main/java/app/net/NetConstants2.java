/*
 * Holds a shared, mutable default limit and a tag string built from a class.
 */
package app.net;

public class NetConstants2 {
    public static int defaultLimit = 10;
    public static final String TAG = FileUtils3.getClassName(FileDownloader.class);
}
