/*
 * Points DiskCacheFactory at a folder under the app's external cache directory. The folder is
 * named "image_manager_disk_cache" unless another name is given, and the default size is 262144000
 * (250 × 1024 × 1024).
 */
package app.net;

import android.content.Context;

import java.io.File;

@Deprecated
public final class ImageDiskCache extends DiskCacheFactory {
    public ImageDiskCache(Context context) {
        this(context, "image_manager_disk_cache", 262144000);
    }

    public ImageDiskCache(Context context, int i) {
        this(context, "image_manager_disk_cache", i);
    }

    public ImageDiskCache(final Context context, final String str, int i) {
        super(new DiskCacheFactory.FileProvider() {
            @Override
            public File getFile() {
                // Looked up on each getFile call; null when there is no external cache directory,
                // and a null name uses that directory itself.
                File externalCacheDir = context.getExternalCacheDir();
                if (externalCacheDir == null) {
                    return null;
                }
                return str != null ? new File(externalCacheDir, str) : externalCacheDir;
            }
        }, i);
    }
}
