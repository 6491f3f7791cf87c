/*
 * Declares one callback-based call that loads a list of image URLs with a context.
 */
package app.net;

import android.content.Context;

import java.util.List;

public interface ImageBatchLoader {
    void loadImages(Context context, List<String> urls, ImageLoader3.LoadCallback callback);
}
