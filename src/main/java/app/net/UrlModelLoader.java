/*
 * Serves as a Glide ModelLoader base that turns a model into a GlideUrl through subclass hooks and
 * hands the stream loading to a wrapped GlideUrl loader. buildLoadData checks the optional
 * ModelCache first. On a miss it builds a GlideUrl from getUrl and getHeaders and caches it, then
 * attaches any extra string keys as alternate keys. Subclasses must supply getUrl; by default
 * there are no headers and no extra keys.
 */
package app.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;

public abstract class UrlModelLoader<Model> implements ModelLoader<Model, InputStream> {
  public final ModelLoader<GlideUrl, InputStream> urlLoader;
  @Nullable public final ModelCache<Model, GlideUrl> modelCache;

  public UrlModelLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
    this(urlLoader, null);
  }

  public UrlModelLoader(ModelLoader<GlideUrl, InputStream> concreteLoader,
      @Nullable ModelCache<Model, GlideUrl> modelCache) {
    this.urlLoader = concreteLoader;
    this.modelCache = modelCache;
  }

  @Nullable
  @Override
  public LoadData<InputStream> buildLoadData(@NonNull Model model, int width, int height,
      @NonNull Options options) {
    GlideUrl result = null;
    // The cache is keyed by model, width and height, so the same model at another size builds a
    // new URL.
    if (modelCache != null) {
      result = modelCache.get(model, width, height);
    }
    if (result == null) {
      String stringUrl = getUrl(model, width, height, options);
      // A null or empty URL makes this method return null, and nothing is cached for it.
      if (TextUtils.isEmpty(stringUrl)) {
        return null;
      }
      result = new GlideUrl(stringUrl, getHeaders(model, width, height, options));
      if (modelCache != null) {
        modelCache.put(model, width, height, result);
      }
    }
    List<String> mirrorUrls = getExtraKeys(model, width, height, options);
    LoadData<InputStream> originalLoadData = urlLoader.buildLoadData(result, width, height, options);
    // Extra URLs only add alternate keys. The source key and fetcher still come from the wrapped
    // loader, and a null result from it is passed through unchanged.
    if (originalLoadData != null && !mirrorUrls.isEmpty()) {
      return new LoadData<>(originalLoadData.sourceKey, toKeys(mirrorUrls), originalLoadData.fetcher);
    }
    return originalLoadData;
  }

  /**
   * Returning null or an empty string makes buildLoadData return null for that model and size.
   */
  public abstract String getUrl(Model model, int width, int height, Options options);

  public List<String> getExtraKeys(Model model, int width, int height, Options options) {
    return Collections.emptyList();
  }

  @Nullable
  public Headers getHeaders(Model model, int width, int height, Options options) {
    return Headers.NONE;
  }

  public static List<Key> toKeys(Collection<String> stringCollection) {
    // Each string becomes a GlideUrl key, in iteration order.
    List<Key> result = new ArrayList<>(stringCollection.size());
    for (String s : stringCollection) {
      result.add(new GlideUrl(s));
    }
    return result;
  }
}
