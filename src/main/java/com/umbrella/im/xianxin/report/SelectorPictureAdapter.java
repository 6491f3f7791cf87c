/*
 * Holds no state of its own: the private constructor keeps it from being made, and PictureItem
 * carries each picked picture, starting with only its device path and an empty URL until setUrl
 * records the upload.
 */
package com.umbrella.im.xianxin.report;

/**
 * The pictures a user picks to send with a report, a complaint or a post; app.net's
 * PictureSelectAdapter shows them.
 */
public final class SelectorPictureAdapter {

    private SelectorPictureAdapter() {
    }

    /** A picked picture: its file on the device and, once uploaded, its URL. */
    public static class PictureItem {
        private String localPath;
        /**
         * Starts empty rather than null, so secondaryPath gives an empty string before any upload.
         */
        private String url = "";

        public PictureItem(String localPath) {
            this.localPath = localPath;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /** The path to show: the file on the device. */
        public String primaryPath() {
            return localPath == null ? "" : localPath;
        }

        /** The path to show when there is no file: the uploaded picture. */
        public String secondaryPath() {
            return url == null ? "" : url;
        }
    }
}
