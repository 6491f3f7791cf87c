/*
 * Carries a tag's guid and label and converts them in both directions: to and from a JSONObject,
 * and to and from the SDK's Tags model. FACTORY exposes a BeanArrayParser as an ArrayConverter of
 * EmojiTag.
 */
package app.net;

import com.ixdetec.sop.api.models.open.modelinfos.Tags;

import org.json.JSONObject;

public class EmojiTag implements JsonConvertible {
    public static final ArrayConverter<EmojiTag> FACTORY = new BeanArrayParser();
    public final String guid;
    public final String label;

    public JSONObject toJson() {
        JsonBuilder json = new JsonBuilder();
        json.put("guid", this.guid);
        json.put("label", this.label);
        // The builder's underlying JSONObject is returned as-is.
        return json.json;
    }

    public EmojiTag(Tags tags) {
        this.guid = tags.guid;
        this.label = tags.label;
    }

    public Tags toTags() {
        Tags tags = new Tags();
        tags.guid = guid;
        tags.label = label;
        return tags;
    }

    public EmojiTag(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);
        // Either field can end up null here, as read through getStringOrNull.
        this.guid = wrapper.getStringOrNull("guid");
        this.label = wrapper.getStringOrNull("label");
    }
}
