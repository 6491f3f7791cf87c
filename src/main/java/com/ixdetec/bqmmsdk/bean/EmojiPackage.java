/*
 * A serializable data holder for one sticker package: its store metadata, the list of its Emoji
 * objects and its local download state. The fields are public, and the accessors only read or
 * store them without checks, so any value a caller gives is kept as is.
 */
package com.ixdetec.bqmmsdk.bean;

/**
 * A sticker package as the SDK stores it: its guid, name, texts, author, times, type, promotion,
 * cover and chat icon, whether it holds emojis, and its author's details.
 */
public class EmojiPackage implements java.io.Serializable {
    /**
     * Every field is public, but accessors exist for only some of them. updatetime, recommend_pic,
     * pathofchatIcon, displayOrder and isDefaultPackage have only setters, and the author details
     * have only getters.
     */
    public int id;
    public String guid;
    public String name;
    public String banner;
    public String intro;
    public String copyright;
    public String author;
    public java.util.Date createtime;
    public java.util.Date updatetime;
    public String type;
    public int promotion;
    public String cover;
    public String preload;
    public boolean is_emoji;
    public String chatIcon;
    public String recommend_pic;
    public String authorGUID;
    public String authorName;
    public String authorIcon;
    public String authorDescription;
    /**
     * setEmojis keeps the caller's list itself, so later changes to that list show through
     * getEmojis; null stays null.
     */
    public java.util.List<Emoji> emojis;
    /** Where the downloaded chat icon lies. */
    public String pathofchatIcon;
    /**
     * Boxed, so it can be null when no order was given, unlike the int and boolean fields, which
     * default to 0 and false.
     */
    public Integer displayOrder;
    /**
     * A plain boolean kept alongside the string downstate; each is set on its own, and nothing
     * here keeps the two in step.
     */
    public boolean ishaddown;
    /** "1" for a package of the store's default set. */
    public String isDefaultPackage;
    /** "2" once the package is downloaded. */
    public String downstate;
    /** The download's progress (0 to 1) while the store shows it, -1 before any arrives. */
    public float downloadpro;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPathofchatIcon(String pathofchatIcon) {
        this.pathofchatIcon = pathofchatIcon;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setIshaddown(boolean ishaddown) {
        this.ishaddown = ishaddown;
    }

    public void setIsDefaultPackage(String isDefaultPackage) {
        this.isDefaultPackage = isDefaultPackage;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCreatetime(java.util.Date createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(java.util.Date updatetime) {
        this.updatetime = updatetime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public void setIs_emoji(boolean is_emoji) {
        this.is_emoji = is_emoji;
    }

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }

    public void setRecommend_pic(String recommend_pic) {
        this.recommend_pic = recommend_pic;
    }

    public String getAuthorGUID() {
        return authorGUID;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public String getAuthorDescription() {
        return authorDescription;
    }

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getBanner() {
        return banner;
    }

    public String getIntro() {
        return intro;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getAuthor() {
        return author;
    }

    public java.util.Date getCreatetime() {
        return createtime;
    }

    public String getType() {
        return type;
    }

    public int getPromotion() {
        return promotion;
    }

    public String getCover() {
        return cover;
    }

    public String getPreload() {
        return preload;
    }

    /**
     * The getter is named is_emoji() to match the field and is paired with setIs_emoji.
     */
    public boolean is_emoji() {
        return is_emoji;
    }

    public String getChatIcon() {
        return chatIcon;
    }

    public java.util.List<Emoji> getEmojis() {
        return emojis;
    }

    public String getDownstate() {
        return downstate;
    }

    public void setEmojis(java.util.List<Emoji> emojis) {
        this.emojis = emojis;
    }

    public void setDownstate(String downstate) {
        this.downstate = downstate;
    }

    public float getDownloadpro() {
        return downloadpro;
    }

    /**
     * The float is stored unclamped, so any value is kept as given.
     */
    public void setDownloadpro(float downloadpro) {
        this.downloadpro = downloadpro;
    }

    public boolean isIshaddown() {
        return ishaddown;
    }
}
