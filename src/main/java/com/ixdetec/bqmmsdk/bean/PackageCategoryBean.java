/*
 * A serializable bean for a store category. Private fields sit behind a getter and setter each,
 * with no checks, so values round-trip exactly as set.
 */
package com.ixdetec.bqmmsdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the store with its packages.
 */
public class PackageCategoryBean implements Serializable {
    private String guid;
    private String categoryName;
    private String codeField;
    /**
     * Primitive, so a category reads as inactive (false) until it is set.
     */
    private boolean active;
    private List<EmojiPackage> emojiPackages;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCodeField() {
        return codeField;
    }

    public void setCodeField(String codeField) {
        this.codeField = codeField;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<EmojiPackage> getEmojiPackages() {
        return emojiPackages;
    }

    /**
     * Stores the given list by reference: no copy is taken and null is accepted.
     */
    public void setEmojiPackages(List<EmojiPackage> emojiPackages) {
        this.emojiPackages = emojiPackages;
    }
}
