/*
 * Lets Glide load String models through the existing Uri loaders. Each factory asks Glide's
 * MultiModelLoaderFactory for the Uri loader of its data type and wraps it. buildLoadData then
 * converts the String to a Uri with parseUri and hands it to that loader.
 */
package app.net;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Loads {@link Uri}s from Files on disk or Uris saved in the form of {@link java.lang.String}s.
 *
 * @param <Data> The type of data that will be obtained for the given local Uri (for example,
 *               {@link java.io.InputStream} or {@link android.os.ParcelFileDescriptor}.
 */
public class StringUriLoader<Data> implements ModelLoader<String, Data> {

    public final ModelLoader<Uri, Data> uriLoader;

    public StringUriLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    /**
     * Wraps the string in a File, giving a file Uri.
     */
    public static Uri fromFile(String file) {
        return Uri.fromFile(new File(file));
    }

    @Nullable
    public static Uri parseUri(String model) {
        // A null or empty string yields no Uri, so buildLoadData returns null for it.
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        if (model.charAt(0) == '/') {
            return fromFile(model);
        }

        Uri uri = Uri.parse(model);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return fromFile(model);
        }
        return uri;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull String model, int width, int height, @NonNull Options options) {
        Uri uri = parseUri(model);
        // Returning null tells Glide that this loader has nothing to load. That happens when the
        // string does not parse or when the wrapped Uri loader does not accept the Uri.
        if (uri == null || !uriLoader.handles(uri)) {
            return null;
        }
        return uriLoader.buildLoadData(uri, width, height, options);
    }

    @Override
    public boolean handles(@NonNull String model) {
        // Always claims the model; the real check happens in buildLoadData, after parsing.
        return true;
    }

    public static class InputStreamFactory implements ModelLoaderFactory<String, InputStream> {
        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        @NonNull
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<String, AssetFileDescriptor> {
        @Override
        public ModelLoader<String, AssetFileDescriptor> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
