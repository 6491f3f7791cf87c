/*
 * Creates a Glide LRU disk cache in a directory whose location comes from a provider that is
 * queried only when build runs. So the path, or the path-and-name pair, given to the convenience
 * constructors becomes a File only at that point. If the directory cannot be used, build returns
 * null instead of a cache.
 */
package app.net;

import java.io.File;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

/**
 * Builds a disk cache in a given directory.
 */
public class DiskCacheFactory implements DiskCache.Factory {

    /**
     * A simple interface for the provider of the cache directory
     */
    public interface FileProvider {
        File getFile();
    }

    public final long maxSize;
    public final FileProvider fileProvider;

    public DiskCacheFactory(final String path, final long maxSize) {
        this(
                new FileProvider() {
                    @Override public File getFile() {
                        return new File(path);
                    }
                }, maxSize
        );
    }

    public DiskCacheFactory(final String path, final String name, final long maxSize) {
        this(
                new FileProvider() {
                    @Override
                    public File getFile() {
                        return new File(path, name);
                    }
                }, maxSize
        );
    }

    public DiskCacheFactory(FileProvider fileProvider, long maxSize) {
        this.maxSize = maxSize;
        this.fileProvider = fileProvider;
    }

    @Override
    public DiskCache build() {
        File cacheDir = fileProvider.getFile();
        if (cacheDir == null) {
            return null;
        }
        // mkdirs returns false when the directory already exists, so an existing directory is
        // accepted too; a plain file at that path falls through to null.
        if (cacheDir.mkdirs() || (cacheDir.exists() && cacheDir.isDirectory())) {
            return DiskLruCacheWrapper.create(cacheDir, maxSize);
        }
        // The cache directory could not be created
        return null;
    }

}
