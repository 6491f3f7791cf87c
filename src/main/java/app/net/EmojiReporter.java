/*
 * Sends reports to server callback paths through the inherited ApiClient. Package actions go to a
 * path built from the package id, with the action as the one request argument. Emoji usages are
 * posted as a single JSON body. Each report gives its response to a callback object built with the
 * current thread mode and the action. Both submit methods pass their request straight to
 * ApiClient.enqueue.
 */
package app.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiReporter extends ApiClient {

    public static void submitRequest(BaseJsonResponse str) {
        ApiClient.enqueue(str);
    }

    /**
     * For example, package id "42" with action "add" requests "/callback/package/42" with args
     * {action=add}.
     */
    public static void reportPackageAction(String packageId, String action) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("action", action);
        ApiClient.getInstance().sendRequest("/callback/package/" + packageId,
                args, null, new PackageActionCallback(com.valnezo.app.scheduler.ThreadMode.Current, action));
    }

    public static void submitRequestQueued(BaseJsonResponse str) {
        ApiClient.enqueue(str);
    }

    public void reportEmojiUsages(String action, List<EmojiRecord> emojis) {
        try {
            JSONArray array = new JSONArray();
            for (EmojiRecord emoji : emojis) {
                JSONObject object = new JSONObject();
                object.put("emoji_id", emoji.getId());
                object.put("emoji_text", emoji.getText());
                object.put("action", action);
                // A null or empty package id leaves the package_id key out of that object rather
                // than sending an empty value.
                if (emoji.getPackageId() != null && !emoji.getPackageId().equals("")) {
                    object.put("package_id", emoji.getPackageId());
                }
                array.put(object);
            }
            // The posted body looks like
            // {"usages":[{"emoji_id":…,"emoji_text":…,"action":…,"package_id":…}, …]}, with the
            // same action on every entry; an empty list posts {"usages":[]}.
            JSONObject objects = new JSONObject();
            objects.put("usages", array);
            String url = "/callback/emojis";
            this.postBody(url, objects.toString().getBytes(),
                    new EmojiUsageCallback(this, com.valnezo.app.scheduler.ThreadMode.Current, action));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
