package com.ixdetec.bqmmsdk.bean;

/**
 * A sticker package as the SDK stores it: its guid, name, texts, author, times, type, promotion,
 * cover and chat icon, whether it holds emojis, and its author's details.
 */
public class EmojiPackage {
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
}
