/*
 * Maps a record's URL hash and type to the directory and file name of the image's local copy. The
 * remaining fields are stored through plain accessors.
 */
package com.ixdetec.bqmmsdk.bean;

/**
 * One downloaded image as the SDK records it (EmojiRepository, ImageLoader2): its URL and the
 * URL's hash it is looked up by, its type (1 png, 2 gif), how it is kept ("CACHE" or "STORAGE")
 * and where its file lies.
 */
public class ImageRecord {
    public int id;
    public String url;
    public int urlHash;
    public int type;
    public String stance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlHash() {
        return urlHash;
    }

    public void setUrlHash(int urlHash) {
        this.urlHash = urlHash;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStance(String stance) {
        this.stance = stance;
    }

    public String getLocalDirName() {
        // Any type other than 2, including 1 and unknown values, goes to the image directory.
        return type == 2 ? "gif" : "image";
    }

    public String getLocalFileName() {
        // urlHash is an int and may be negative. A hash of -42 with type 2 gives -42.gif, with
        // type 1 gives -42.png, and with any other type just -42.
        return urlHash + (type == 2 ? ".gif" : type == 1 ? ".png" : "");
    }
}
