/*
 * Singleton front over SpUtils preference storage for GIF caches, the SDK version, the new-emoji
 * timestamp, package download states, keyword emojis and deleted package ids. Most methods use the
 * context captured from EmojiManager when the instance is first created. The keyword and
 * deleted-package methods fetch EmojiManager's context on every call.
 */
package app.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EmojiStorage {
    public static EmojiStorage instance;
    public static Context context;

    public static synchronized EmojiStorage getInstance() {
        if (instance == null) {
            instance = new EmojiStorage();
            context = EmojiManager.getInstance().getContext();
        }

        return instance;
    }

    public void removeGifCache(String id) {
        // Each id has its own store, named by the fixed prefix plus the id, so different ids never
        // share GIF entries.
        SpUtils.clearAll(context, "bqmm_gif" + id);
    }

    public void putGifCache(String id, String key, Object save) {
        SpUtils.putObject(context, "bqmm_gif" + id, key, save);
    }

    public void putGifList(String id, List<String> keys) {
        // Passes the keys to SpUtils.removeKeys for this id's store instead of writing them.
        SpUtils.removeKeys(context, "bqmm_gif" + id, keys);
    }

    public Object getGifCache(String id, String key) {
        return SpUtils.getObject(context, "bqmm_gif" + id, key);
    }

    public void setSdkVersion(int version) {
        SpUtils.putInt(context, "BQMMSDKVersion", "BQMMSDKVersion", version);
    }

    public int getSdkVersion() {
        // The version uses the same string as both the store name and the key.
        return SpUtils.getInt3(context, "BQMMSDKVersion", "BQMMSDKVersion");
    }

    public void setNewEmojiTimestamp(String value) {
        SpUtils.putString(context, "newEmojiPrompt", "newEmojiCountTimestamp", value);
    }

    public String getNewEmojiTimestamp() {
        return SpUtils.getStringWithDefault(context, "newEmojiPrompt", "newEmojiCountTimestamp", "");
    }

    public void setPackageDownState(String packageId, String value) {
        SpUtils.putString(context, "package_downstate", packageId, value);
    }

    public String getPackageDownState(String packageId) {
        return SpUtils.getString4(context, "package_downstate", packageId);
    }

    public void clearPackageDownState() {
        SpUtils.clearAll(context, "package_downstate");
    }

    public void clearKeywordEmojis() {
        SpUtils.clearAll(EmojiManager.getInstance().getContext(), "bqmm_keyword_emojis");
    }

    public void addDeletedEmojiPackage(String packageId) {
        // Read-modify-write: when no list is stored yet it starts an empty one, and an id that is
        // already present is appended again, so duplicates build up.
        List<String> localList = new ArrayList<>();
        if (this.getDeletedEmojiPackages() != null) {
            localList = this.getDeletedEmojiPackages();
        }

        localList.add(packageId);
        SpUtils.putObject(EmojiManager.getInstance().getContext(), "deleted_emoji_package", "deleted_emoji_package_ids", localList);
    }

    public List<String> getDeletedEmojiPackages() {
        return (List) SpUtils.getObject(EmojiManager.getInstance().getContext(), "deleted_emoji_package", "deleted_emoji_package_ids");
    }
}
