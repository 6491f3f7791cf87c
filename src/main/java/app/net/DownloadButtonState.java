/*
 * Holds only string constants, grouped into nested classes by screen; nothing is instantiated or
 * changed. DownloadClickListener reads Reason and Status.PROGRESS, and EmojiLoadingView reads
 * texts.failedText and texts.retryText.
 */
package app.net;

/**
 * The sticker store's texts: the download button's labels, the reasons a download can't start,
 * and the titles and hints of the store's screens.
 */
public final class DownloadButtonState {

    /** The download button's labels. */
    public static final class Status {
        public static final String DOWNLOAD = "下载";
        public static final String PROGRESS = "下载中";
        /**
         * IDLE and DOWNLOADED hold the same text, so the label alone cannot tell these two states
         * apart.
         */
        public static final String IDLE = "已下载";
        public static final String DOWNLOADED = "已下载";
        /**
         * Unlike the other statuses, FAILED is a full message and not a one-word label.
         */
        public static final String FAILED = "获取表情包失败";
    }

    /** Why a download does not start. */
    public static final class Reason {
        public static final String NO_STORAGE = "存储空间不足";
        public static final String NO_NETWORK = "网络连接失败，请检查网络";
    }

    /** The sorting page's hint above its list. */
    public static final class Labels {
        public static final String HINT = "按住右侧按钮拖动排序";
        /**
         * This is the same text as strings.emptyPackagesText; changing one does not change the
         * other.
         */
        public static final String EMPTY_HINT = "还没有下载表情包";
    }

    /** The package pages' texts. */
    public static final class strings {
        public static final String listTitle = "长按表情预览";
        public static final String notice = "版权所有";
        /**
         * hint holds the same text as texts.declarationTitle.
         */
        public static final String hint = "服务声明";
        public static final String deletingPackageText = "正在移除……";
        public static final String emptyPackagesText = "还没有下载表情包";
        public static final String myPackagesText = "我的表情包";
        public static final String deleteButtonText = "移除";
    }

    /** The pages' placeholders and the declaration page's title. */
    public static final class texts {
        public static final String declarationTitle = "服务声明";
        public static final String loadingText = "加载中……";
        public static final String emptyText = "暂无内容";
        public static final String failedText = "加载失败";
        public static final String retryText = "重新加载";
    }

    /** The store screens' titles and title-bar buttons. */
    public static final class Values {
        public static final String STORE_TITLE = "表情商店";
        public static final String DETAIL_TITLE = "表情详情";
        public static final String TITLE = "我的表情";
        public static final String SORT = "排序";
        public static final String DONE = "完成";
    }
}
