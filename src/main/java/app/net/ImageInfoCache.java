package app.net;

import android.content.Context;

import java.io.File;

/**
 * Holds the path of the local image_info cache directory.
 */
public class ImageInfoCache extends ValueHolder<ValnezoClient> {
    /** Creates the image_info cache directory and remembers its path. */
    public static void initCacheDir(Context context) {
        // An existing directory is fine. The result of mkdirs is not checked.
        File dir = FileUtils3.getNoMediaDir(context, "image_info");
        dir.mkdirs();
        cacheDir = dir.getAbsolutePath();
    }

    protected ImageInfoCache() {
        super(null);
    }

    /**
     * Null until initCacheDir has run.
     */
    public static String cacheDir;
}
