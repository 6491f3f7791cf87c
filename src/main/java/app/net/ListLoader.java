package app.net;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListLoader extends Dispatcher.BaseHandler {
    public final HashMap entries;
    public final DiskCache2 cache;
    public final ArrayList keys;
    public final MapListener callback;

    public ListLoader(com.valnezo.app.scheduler.ThreadMode handler, HashMap entries, DiskCache2 cache, ArrayList keys, MapListener callback) {
        super(handler);
        this.entries = entries;
        this.cache = cache;
        this.keys = keys;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onError(code, msg);
    }

    @Override
    public void onSuccess(Object data) {
        applyResponse((String) data);
    }

    /**
     * Merges the server entries into both the map and the cache. Then every requested key still
     * missing gets the same empty BannerInfo instance, so the listener sees an entry for each
     * key.
     */
    public void applyResponse(String json) {
        ApiResponse3 response = new ApiResponse3(json, JsonResponse.PARSER);
        JsonResponse[] convs = (JsonResponse[]) response.getData();
        // A null data array still fills every key with the empty entry.
        if (convs != null) {
            for (JsonResponse conv : convs) {
                entries.put(conv.key, conv.banner);
                cache.put(conv.key, new JsonModel(conv.banner));
            }
        }
        // One instance is shared by all missing keys, so changing it changes them all.
        BannerInfo empty = new BannerInfo();
        for (Object keyObj : keys) {
            String key = (String) keyObj;
            if (!entries.containsKey(key)) {
                entries.put(key, empty);
                cache.put(key, new JsonModel(empty));
            }
        }
        callback.onBannersLoaded(entries);
    }
}
