/*
 * Holds one emoticon package read from a JSON object. The constructor copies its text fields and
 * turns the two timestamps into Date values read as milliseconds. parseEmoticons builds the nested
 * list of EmoticonPack items. Equality and hashing both depend on the guid alone, so two packages
 * with the same guid are treated as one in sets and maps, whatever their other fields hold.
 */
package app.net;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmoticonPackage {
    public String bannerName;
    public String code;
    public Date createTime;
    public String guid;
    public List<EmoticonPack> emoticons;
    public Date updateTime;
    public Boolean active;

    public EmoticonPackage(JSONObject jsonObject) {
        // With a null object every field stays null, including active and both dates, so callers
        // of the getters must handle null.
        if (jsonObject != null) {
            // optString returns an empty string for a missing key, so guid is null only when the
            // constructor got a null object.
            this.guid = jsonObject.optString("guid");
            this.bannerName = jsonObject.optString("banner_name");
            this.emoticons = parseEmoticons(jsonObject.optJSONArray("emoticion_packages"));
            this.code = jsonObject.optString("code");
            // A missing timestamp falls back to 0, which gives the epoch date rather than null.
            this.createTime = new Date(jsonObject.optLong("createtime", 0));
            this.updateTime = new Date(jsonObject.optLong("updatetime", 0));
            this.active = jsonObject.optBoolean("isActive", false);
        }
    }

    /**
     * Returns null when the array is absent, but an empty list when the array is present and
     * empty. Entries that fromJson turns into null are dropped, so the list can be shorter than
     * the array.
     */
    public static List<EmoticonPack> parseEmoticons(JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        ArrayList<EmoticonPack> emoticons = new ArrayList<EmoticonPack>();
        for (int i = 0; i < jSONArray.length(); i++) {
            EmoticonPack bqItem = EmoticonPack.fromJson(jSONArray.optJSONObject(i));
            if (bqItem != null) {
                emoticons.add(bqItem);
            }
        }
        return emoticons;
    }

    public String getGuid() {
        return this.guid;
    }

    public String getBannerName() {
        return this.bannerName;
    }

    public List<EmoticonPack> getEmoticons() {
        return this.emoticons;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public String getCode() {
        return this.code;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public Boolean isActive() {
        return this.active;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EmoticonPackage)) {
            return false;
        }
        String otherGuid = ((EmoticonPackage) o).getGuid();
        // Two null guids count as equal, which agrees with hashCode giving 0 for a null guid.
        return otherGuid == null ? getGuid() == null : otherGuid.equals(getGuid());
    }

    @Override
    public int hashCode() {
        return getGuid() == null ? 0 : getGuid().hashCode();
    }
}
