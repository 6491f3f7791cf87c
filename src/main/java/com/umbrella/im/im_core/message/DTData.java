/*
 * Has no constructor and no setters. TextMessage fills it through Gson by field name, so each
 * field must match a msgData key. width and height stay null, not 0, when they are absent.
 */
package com.umbrella.im.im_core.message;

/**
 * The sticker of a sticker text message: a store sticker by code, or a web sticker by URL.
 */
public class DTData {
    private String code;
    private String stickerUrl;
    private String dataId;
    private Double width;
    private Double height;

    public String getCode() {
        return code;
    }

    public String getStickerUrl() {
        return stickerUrl;
    }

    public String getDataId() {
        return dataId;
    }

    public Double getWidth() {
        return width;
    }

    public Double getHeight() {
        return height;
    }
}
