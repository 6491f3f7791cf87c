/*
 * Holds one list row's title, subtitle, url, type, count and enabled flag, set by the constructor
 * and read through getters. The fields are public and non-final, so callers can also change them
 * directly.
 */
package app.net;

/**
 * 列表项实体类
 */
public class ListItem {
    public int count;
    // 是否可以点击
    public boolean enabled;
    public String subtitle;
    public String title;
    public int type;
    public String url;

    /**
     * type and count are both ints, so swapping them is not caught by the compiler.
     */
    public ListItem(String title, String subtitle, String url, int type, int count, boolean enable) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.type = type;
        this.count = count;
        this.enabled = enable;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getType() {
        return this.type;
    }
}
