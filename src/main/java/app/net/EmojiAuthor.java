/*
 * Holds an emoji author's id, name, icon, description and creation time. An instance is built
 * either from a JSON object through JsonWrapper or from an SDK EmojiPackage, and PARSER reads an
 * optional nested author object stored under a given key.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiAuthor {
    public final String guid;
    public final String name;
    public final String icon;
    public final String description;
    public final long createTime;

    /**
     * Returns null when the key is missing, holds JSON null, or getJSONObject throws. The
     * JSONException is only printed, never rethrown.
     */
    public static final JsonParser<EmojiAuthor> PARSER = (jo, key) -> {
        if(jo.has(key) && !jo.isNull(key)) {
            try {
                return new EmojiAuthor(jo.getJSONObject(key));
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    };

    public EmojiAuthor(JSONObject jo) {
        JsonWrapper ww = new JsonWrapper(jo);
        this.guid = ww.getStringOrNull("guid");
        this.name = ww.getStringOrNull("name");
        this.icon = ww.getStringOrNull("icon");
        this.description = ww.getStringOrNull("description");
        // -1 marks an absent createtime; the package constructor always uses -1.
        this.createTime = ww.getLong("createtime", -1L);
    }

    public EmojiAuthor(EmojiPackage pkg) {
        this.guid = pkg.getAuthorGUID();
        this.name = pkg.getAuthorName();
        this.icon = pkg.getAuthorIcon();
        this.description = pkg.getAuthorDescription();
        this.createTime = -1L;
    }
}
