/*
 * Mutable record of share details: URLs, texts, a key, flags and counters such as position, count
 * and level. The getters and setters only read and write the public fields. title, description,
 * extra and visible have no setter, and only visible has a getter, so the rest are reached through
 * the fields directly. equals and hashCode use the same fourteen fields and leave out key and
 * text.
 */
package app.net;

import java.util.Objects;

public class ShareInfo {
    public int position;
    public String url;
    public String key;
    public String extra;
    public String title;
    public String summary;
    public String description;
    public String text;
    public String tag;
    public String iconUrl;
    public String imageUrl;

    /**
     * timestamp has a setter but no getter, and it takes part in equality.
     */
    public long timestamp;
    public int count;
    public int level;
    public boolean enabled;
    public boolean visible;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getKey() {
        return key;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public String getSummary() {
        return summary;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    public void setText(String text){
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getText() {
        return text;
    }

    /**
     * Only objects of exactly this class can be equal, so a subclass instance never equals a
     * ShareInfo. Two objects that differ only in key or text compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ShareInfo.class != o.getClass()) {
            return false;
        }

        ShareInfo shareInfo = (ShareInfo) o;

        if (position != shareInfo.position) return false;
        if (count != shareInfo.count) return false;
        if (level != shareInfo.level) return false;
        if (enabled != shareInfo.enabled) return false;
        if (visible != shareInfo.visible) return false;
        if (timestamp != shareInfo.timestamp) return false;
        // Each string pair counts as equal when both are null or when equals holds; one null and
        // one not is unequal.
        if (summary != null ? !summary.equals(shareInfo.summary) : shareInfo.summary != null)
            return false;
        if (description != null ? !description.equals(shareInfo.description) : shareInfo.description != null)
            return false;
        if (url != null ? !url.equals(shareInfo.url) : shareInfo.url != null) return false;
        if (tag != null ? !tag.equals(shareInfo.tag) : shareInfo.tag != null) return false;
        if (iconUrl != null ? !iconUrl.equals(shareInfo.iconUrl) : shareInfo.iconUrl != null)
            return false;
        if (title != null ? !title.equals(shareInfo.title) : shareInfo.title != null) return false;
        if (imageUrl != null ? !imageUrl.equals(shareInfo.imageUrl) : shareInfo.imageUrl != null)
            return false;
        return extra != null ? extra.equals(shareInfo.extra) : shareInfo.extra == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects get equal hashes. Changing
        // any of these fields while the object is in a hash set or used as a map key changes its
        // hash.
        return Objects.hash(position, count, level, enabled, visible, timestamp, summary,
                description, url, tag, iconUrl, title, imageUrl, extra);
    }
}
