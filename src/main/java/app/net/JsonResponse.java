/*
 * Holds one code's promotion and converts it both ways. The JSON constructor reads the fields
 * through JsonWrapper, and toJson writes the same keys back, locally_fetched_time included, so a
 * copy read back from disk keeps its first fetch time. writeTo hands the JSON to CachedData.write.
 * PARSER and SERIALIZER are the shared readers for arrays and for streams.
 */
package app.net;

import org.json.JSONObject;

import java.io.OutputStream;

/**
 * The promotion of one code (a GIF id, an emoji code): its type (1 a banner promotion, 3 a data
 * url), the banner or the url, and when it was fetched. On disk it is stored as CachedData is: the
 * MD5 digest of its JSON, then the JSON (JsonStreamParser reads it back).
 */
public class JsonResponse implements JsonConvertible, StreamWritable {
    public static final JsonParser<JsonResponse[]> PARSER = new JsonArrayParser3();
    public static final StreamParser SERIALIZER = new JsonStreamParser();

    public final String key;
    public final int type;
    public final BannerInfo banner;
    public final String dataUrl;
    public final long fetchedTime;

    /** No promotion, fetched now. */
    public JsonResponse() {
        key = null;
        type = 0;
        banner = null;
        dataUrl = null;
        fetchedTime = System.currentTimeMillis();
    }

    /** A reply from the server carries no fetch time: it counts as fetched now. */
    public JsonResponse(JSONObject json) {
        JsonWrapper reader = new JsonWrapper(json);
        key = reader.getStringOrNull("code");
        // A missing type reads as 0, the same value the empty constructor uses.
        type = reader.getInt("type", 0);
        banner = reader.getValue("promotion_info", BannerInfo.CREATOR);
        dataUrl = reader.getStringOrNull("data_url");
        fetchedTime = reader.getLong("locally_fetched_time", System.currentTimeMillis());
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put("code", key);
        builder.putInt("type", type);
        builder.putModel("promotion_info", banner);
        builder.put("data_url", dataUrl);
        builder.put("locally_fetched_time", fetchedTime);
        return builder.json;
    }

    @Override
    public void writeTo(OutputStream os) {
        CachedData.write(os, toJson());
    }
}
