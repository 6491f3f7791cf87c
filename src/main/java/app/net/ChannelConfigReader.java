/*
 * Reads a file as a JSON object of string values and splits out the "channel" entry, so
 * readChannel returns the channel name plus every other key as parameters. readChannel calls
 * readJsonMap, which calls readFileText; null text or a JSONException makes the result null.
 */
package app.net;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelConfigReader {

    public static final String CHANNEL_KEY = "channel";

    public static ChannelConfig readChannel(File aPath) {
        Map<String, String> params = readJsonMap(aPath);
        if (params == null) return null;
        // If the key is absent, channel is null and params is left as read; removing it keeps the
        // channel name out of the parameters.
        String channel = params.get(CHANNEL_KEY); 
        params.remove(CHANNEL_KEY);
        return new ChannelConfig(channel, params);
    }

    public static Map<String, String> readJsonMap(File path) {
        try {
            String content = readFileText(path);
            if (content == null) return null;
            // Empty or malformed text makes the constructor throw JSONException, so the method
            // returns null.
            JSONObject json = new JSONObject(content);
            Iterator<?> keys = json.keys();
            Map<String, String> data = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                data.put(key, json.getString(key));
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFileText(File path) {
        return FileUtils.readText(path, 1903654775);
    }

}
