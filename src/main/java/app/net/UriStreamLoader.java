/*
 * Glide-style model loader that opens Uris as input streams. It accepts only Uris that pass
 * UriChecks, and only for supported sizes when the size option is exactly -1; otherwise it returns
 * null so another loader can take the request. The nested factory builds a new loader on each
 * build call.
 */
package app.net;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

public class UriStreamLoader implements ModelLoader<Uri, InputStream> {

    public final Context appContext;

    public UriStreamLoader(Context context) {
        // Keeps the application context, so the loader never holds on to an Activity that was
        // passed in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean canHandle(@NonNull Uri uri) {
        return UriChecks.isSupportedUri(uri);
    }

    @Override
    @Nullable
    public ModelLoader.LoadData<InputStream> createLoadData(@NonNull Uri uri, int width, int height, @NonNull DecodeOptions options) {
        if (UriChecks.isSupportedSize(width, height) && isOriginalSize(options)) {
            return new ModelLoader.LoadData<>(new UriDataFetcher(uri),
                    UriFetchers.create(appContext, uri));
        } else {
            return null;
        }
    }

    private boolean isOriginalSize(DecodeOptions options) {
        Long value = options.get(OptionKeys.SIZE_KEY);
        // A missing option gives false; unboxing happens only after the null check.
        return value != null && value == -1L;
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriStreamLoader(context);
        }

        @Override
        public void teardown() {

        }
    }
}
