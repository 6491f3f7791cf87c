/*
 * A data holder implementing EmojiInfo2. Its fields are public and mirrored by getters and setters
 * that only read or store them. One instance describes one sticker: its remote image URLs, its
 * local file paths and the package it belongs to by packageId.
 */
package com.ixdetec.bqmmsdk.bean;

import com.ixdetec.sop.api.models.open.modelinfos.Tags;

import java.util.List;

/**
 * One sticker of a package as the SDK stores it: its guid, text and code, thumbnail and main image
 * URLs, tags, the package it belongs to and whether it is an emoji.
 */
public class Emoji implements app.net.EmojiInfo2 {
    /**
     * Fields and accessors hold the same value, since the accessors do nothing else, so callers
     * may use either form.
     */
    public int id;
    public String guid;
    public String emoText;
    public String emoCode;
    public String thumbail;
    public String mainImage;
    public List<Tags> tags;
    public String packageId;
    /**
     * The setter is named setIsEmoji and the getter isEmoji(); both share the field's name.
     */
    public boolean isEmoji;
    /** Set on the SDK's web stickers (WebEmoji), which are no package's. */
    public boolean webEmoji;
    /** Where the package download put the thumbnail and the image. */
    public String pathofThumb;
    public String pathofImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPathofThumb() {
        return pathofThumb;
    }

    public void setPathofThumb(String pathofThumb) {
        this.pathofThumb = pathofThumb;
    }

    public String getPathofImage() {
        return pathofImage;
    }

    public void setPathofImage(String pathofImage) {
        this.pathofImage = pathofImage;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getEmoText() {
        return emoText;
    }

    public void setEmoText(String emoText) {
        this.emoText = emoText;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public void setEmoCode(String emoCode) {
        this.emoCode = emoCode;
    }

    public String getThumbail() {
        return thumbail;
    }

    public void setThumbail(String thumbail) {
        this.thumbail = thumbail;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public boolean isEmoji() {
        return isEmoji;
    }

    public void setIsEmoji(boolean isEmoji) {
        this.isEmoji = isEmoji;
    }

    /**
     * Only a getter exists, so webEmoji is set by writing the public field directly.
     */
    public boolean isWebEmoji() {
        return webEmoji;
    }
}
