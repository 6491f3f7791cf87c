/*
 * Handles the package-detail reply for one queued downloader. On data, it maps the pack's
 * emoticons into the downloader's package and starts the download with the manager's main handler.
 * On error, it logs the failure and sends the downloader through its file-failure message instead.
 */
package app.net;

/**
 * A queued package's emoji list arrived: the package gets its emojis and its download starts; a
 * failed fetch fails the download and ends the task so the queue goes on.
 */
public class Emoji3FetcherCallback2 extends BaseResponseListener<EmoticonPack> {
    public final EmojiManager3 manager;
    public final com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader downloader;

    public Emoji3FetcherCallback2(EmojiManager3 manager, com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader downloader) {
        this.manager = manager;
        this.downloader = downloader;
    }

    @Override
    public void onData(EmoticonPack pack, long expiresIn) {
        // The emojis are set before startDownload, so the download starts with the package already
        // filled.
        downloader.getEmojiPackage().setEmojis(EmojiBeanMapper.toEmojis(pack.getEmoticons()));
        downloader.startDownload(EmojiManager3.getMainHandler(manager));
    }

    @Override
    public void onError(int code, String message) {
        StatsLogger.log("errorcode=" + code + " " + message + " when getPackageDetail");
        // As for a file that failed (9): the package's download shows failed, and 14 ends the task
        // so the next queued one starts.
        downloader.callbackHandler = EmojiManager3.getMainHandler(manager);
        downloader.mainHandler.sendEmptyMessage(9);
    }
}
