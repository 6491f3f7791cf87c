package app.net;

import android.text.TextUtils;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import org.json.JSONObject;

public class EmojiPackageParser extends JsonParser3<EmojiPackage> {

    public final RemotePackageCallback options;

    public EmojiPackageParser(RemotePackageCallback options) {
        super();
        this.options = options;
    }

    /**
     * Returns null when the key is absent or not an object, when parsing yields nothing, or when
     * the guid is empty. With forceRefresh, the package is saved to the repository. Only packages
     * with a guid reach the save.
     */
    @Override
    public EmojiPackage parse(JSONObject json, String key) {
        JSONObject emojiPackageJson = json.optJSONObject(key);

        if (emojiPackageJson == null) {
            return null;
        }

        EmoticonPack pack = EmoticonPack.fromJson(emojiPackageJson);
        EmojiPackage emojiPackage = pack != null ? EmojiBeanMapper.toEmojiPackage(options.ctx, pack, false) : null;

        if (emojiPackage == null || TextUtils.isEmpty(emojiPackage.guid)) {
            return null;
        }

        if (options.forceRefresh) {
            EmojiRepository.getInstance().savePackage(emojiPackage);
        }
        return emojiPackage;
    }

}
