/*
 * Holds the promotion config in a static field and sends the promotion requests.
 * fetchPromotionConfig runs on the background handler. It restores a stored config if none is in
 * memory, schedules the periodic tasks from its intervals, then registers a task that requests a
 * fresh config. The GIF methods build query maps and send GETs through a ValnezoClient. The code
 * and sticker methods serve fresh, in-window entries from a disk cache and POST only for the rest,
 * using config intervals or five minutes when no config is loaded.
 */
package app.net;

import android.content.Context;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.app.storage.SharedPrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PromotionClient {

    //<editor-fold desc="变量">
    //promotion config
    public static AppConfig2 config;
    //</editor-fold>

    //<editor-fold desc="方法">
    public static AppConfig2 getConfig() {
        return config;
    }

    /**
     * Returns the same object it stores, so a caller can assign and use it in one expression.
     */
    public static AppConfig2 setConfig(AppConfig2 config) {
        PromotionClient.config = config;
        return config;
    }

    /**
     * 获取推广App配置
     *
     * @param context   上下文
     * @param appName   应用名
     * @param appSecret 密钥
     */
    public static void fetchPromotionConfig(final Context context, final String appName, final String appSecret) {
        BackgroundScheduler.backgroundHandler.post(() -> {

            // try fetching config from disk.
            if (config == null) {
                // The disk copy is read only when no config is loaded yet.
                String configText = SharedPrefs.create(context).getString2(SharedPrefs.PrefKey.CONFIG_TEXT, null);

                if (configText != null) {
                    try {
                        // If parsing or AppConfig2 construction throws, config stays null and none
                        // of the tasks below are scheduled.
                        JSONObject configJson = new JSONObject(configText);
                        config = new AppConfig2(configJson);
                        // Both upload keys share logUploadInterval; each task is delayed by its
                        // own interval from config.
                        BackgroundScheduler.postTaskDelayed(BackgroundScheduler.TaskKey.CONFIG_FETCHING, config.configUpdateInterval);
                        BackgroundScheduler.postTaskDelayed(BackgroundScheduler.TaskKey.WHITELIST_SYNC, config.whitelistUpdateInterval);
                        BackgroundScheduler.postTaskDelayed(BackgroundScheduler.TaskKey.EVENT_UPLOAD, config.logUploadInterval);
                        BackgroundScheduler.postTaskDelayed(BackgroundScheduler.TaskKey.STORE_EVENT_UPLOAD, config.logUploadInterval);
                        BackgroundScheduler.postTaskDelayed(BackgroundScheduler.TaskKey.AD_CONFIG_FETCHING, config.adPlatformConfigUpdateInterval);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The open id is read each time the task runs, not when it is registered. It is then
            // signed with the app name and secret, and the reply is parsed as a string by
            // PromotionConfigCallback on the current thread.
            Runnable fetchTask = () -> {
                // request promotion config.
                String openId = SharedPrefs.create(context).getString2(SharedPrefs.PrefKey.OPEN_ID, null);
                Map<String, String> params = ValnezoClient.signedCallbackParams(appName, appSecret, openId);
                AdClient.request("https://apis.valnezo.com/private/v2/promotion/config", params,
                        new PromotionConfigCallback(ThreadMode.Current, context),
                        Parser2.STRING_PARSER);
            };

            // enqueue fetch task.
            BackgroundScheduler.postTaskWithCallback(BackgroundScheduler.TaskKey.CONFIG_FETCHING, fetchTask);
        });
    }

    /**
     * 获取流行的Gif
     *
     * @param client     客户端
     * @param page       页
     * @param size       每页数量
     * @param promote    association 参数
     * @param dispatcher 发布的回调
     */
    public static void fetchTrendingGifs(ValnezoClient client, int page, int size, boolean promote, CallbackDispatcher dispatcher) {
        // Page goes out as "p" and the promote flag as "association"; replies are handled on the
        // Heavy thread mode, unlike search.
        HashMap<String, String> params = new HashMap<>();
        params.put("p", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("association", String.valueOf(promote));
        client.sendGetWithParams("/gifs/trending/promotion", params, new GifListCallback(ThreadMode.Heavy, dispatcher));
    }

    /**
     * 搜索Gifs
     *
     * @param client     客户端
     * @param query      检索关键词
     * @param page       页
     * @param size       每页数量
     * @param promote    association 参数
     * @param dispatcher 发布的回调
     */
    public static void searchGifs(ValnezoClient client, CharSequence query, int page, int size, boolean promote, CallbackDispatcher dispatcher) {
        HashMap<String, String> params = new HashMap<>();
        // A null query throws at toString before any request is built.
        params.put("q", query.toString());
        params.put("p", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("association", String.valueOf(promote));
        client.sendGetWithParams("/gifs/search/promotion", params, new ServerResponseHandler(ThreadMode.Current, dispatcher));
    }

    /**
     * 获取促销码
     *
     * @param client     客户端
     * @param codeType   代码类型
     * @param code       代码
     * @param channelKey 结果回调
     */
    @SuppressWarnings("unchecked")
    public static void fetchPromotionCode(final ValnezoClient client, final int codeType, final String code,
                                          final PromotionCodeListener channelKey) {
        AppConfig2 config = PromotionClient.getConfig();
        // Without a config, entries count as fresh for 5 × 60 × 1000 = 300000 ms.
        long needUpdateInterval = config != null ? config.codesPromotionInterval : 5 * 60 * 1000;

        DiskCache2 diskCache = new DiskCache2(FileUtils3.getNoMediaDir(ValnezoHelper.getAppContext(), "promotions"), JsonResponse.SERIALIZER);

        // The cache key joins type and code, e.g. type 2 and code "abc" give "2/abc".
        String key = codeType + "/" + code;
        JsonResponse activeDisk = (JsonResponse) diskCache.get(key);

        // check data fresh or not.
        if (activeDisk != null
                && (activeDisk.type == 1
                || activeDisk.type == 3)) {

            // Only types 1 and 3 can be served from disk; any other type always goes to the
            // server.
            long now = System.currentTimeMillis();
            // With fetchedTime 1000 and interval 300000, the entry is fresh while now ≤ 301000;
            // stale entries fall through to the request.
            if (activeDisk.fetchedTime + needUpdateInterval >= now) { //unneeded update
                if (activeDisk.type == 1) {
                    BannerInfo banner = activeDisk.banner;
                    // A type 1 entry is served only if its banner exists and has not ended. Before
                    // beginTime an empty JsonResponse is returned, and a null or ended banner goes
                    // to the server.
                    if (banner != null && banner.endTime >= now) {
                        if (banner.beginTime <= now) { //ok
                            channelKey.onResult(activeDisk);
                        } else { //promotion not begin.
                            channelKey.onResult(new JsonResponse());
                        }
                        return;
                    }
                } else {
                    // A fresh type 3 entry is served without any time-window check.
                    channelKey.onResult(activeDisk);
                    return;
                }
            }
        }

        // request data from remote server.
        Map<String, Object> jsonMap = new HashMap<>();
        // The body has the form {"codes":[{"type":codeType,"code":code}]}, always with one entry.
        List<HashMap<String, Object>> codes = new ArrayList<>();
        HashMap<String, Object> codeMap = new HashMap<>();
        codeMap.put("type", codeType);
        codeMap.put("code", code);
        codes.add(codeMap);
        jsonMap.put("codes", codes);

        String requestTxt = new JSONObject(jsonMap).toString();
        // The callback is given the same cache and key used for the lookup above.
        client.sendPost("/new/promotion/codes",
                null, requestTxt.getBytes(),
                new PromotionCodeCallback(ThreadMode.Current, channelKey, diskCache, key));
    }

    /**
     * 获取贴纸的Metadata
     *
     * @param client    客户端
     * @param targetSet 表情代码集合
     * @param listener  结果回调
     */
    @SuppressWarnings("unchecked")
    public static void fetchStickerMetadata(ValnezoClient client, Collection<String> targetSet, final MapListener listener) {
        AppConfig2 config = PromotionClient.getConfig();
        long needUpdateInterval = config != null ? config.emojiCodesPromotionInterval : 5 * 60 * 1000;

        final HashMap dataMap = new HashMap<>();
        final ArrayList<String> needUpdateCodes = new ArrayList<>();

        DiskCache2 diskCache = new DiskCache2(
                FileUtils3.getNoMediaDir(ValnezoHelper.getAppContext(), "sticker_metadata"),
                JsonModel.CREATOR);

        // Each code either gets an entry in dataMap or goes into needUpdateCodes, by the same
        // freshness and begin/end rules as a type 1 promotion code. Cached data must be a
        // BannerInfo for the casts to succeed.
        for (String code : targetSet) {
            CachedData diskCached = (JsonModel) diskCache.get(code);
            if (null != diskCached) {
                long now = System.currentTimeMillis();
                if (diskCached.fetchedTime + needUpdateInterval >= now) {
                    JsonConvertible data = diskCached.data;
                    if (null != data && ((BannerInfo) data).endTime >= now) {
                        if (((BannerInfo) data).beginTime <= now) {
                            dataMap.put(code, data);
                        } else {
                            dataMap.put(code, new BannerInfo());
                        }
                        continue;
                    }
                }
            }

            needUpdateCodes.add(code);
        }

        // Only stale or missing codes are posted; ListLoader receives the partly filled dataMap
        // along with them. An empty targetSet takes the else branch and reports an empty map.
        if (!needUpdateCodes.isEmpty()) {
            JsonBuilder writer = new JsonBuilder();
            writer.put("codes", new org.json.JSONArray(needUpdateCodes));
            client.sendPost("/emoji/promotion/emo/codes", null,
                    writer.json.toString().getBytes(),
                    new ListLoader(ThreadMode.Current,
                            dataMap,
                            diskCache,
                            needUpdateCodes, listener));
        } else { // all ready, return.
            listener.onBannersLoaded(dataMap);
        }
    }
    //</editor-fold>
}
