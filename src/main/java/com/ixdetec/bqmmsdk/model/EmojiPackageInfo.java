/*
 * Holds one emoji package's guid, name, tags, size and integer ids as public serializable fields.
 * Its setters store the given lists as they are and its getters return them, so changes a caller
 * makes to a list show here.
 */
package com.ixdetec.bqmmsdk.model;

import java.io.Serializable;
import java.util.List;

public class EmojiPackageInfo implements Serializable {
    public String guid;
    public String name;
    public List<String> tags;
    /**
     * Set on its own; nothing here keeps it equal to the number of ids.
     */
    public int size;
    public List<Integer> ids;

    public int getSize() {
        return size;
    }

    public String getGuid() {
        return guid;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<Integer>getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
