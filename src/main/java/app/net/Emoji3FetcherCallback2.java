package app.net;

/**
 * A queued package's emoji list arrived: the package gets its emojis and its download starts; a
 * failed fetch ends the task so the queue goes on.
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
        downloader.getEmojiPackage().setEmojis(EmojiBeanMapper.toEmojis(pack.getEmoticons()));
        downloader.startDownload(EmojiManager3.getMainHandler(manager));
    }

    @Override
    public void onError(int code, String message) {
        StatsLogger.log("errorcode=" + code + " " + message + " when getPackageDetail");
        // What 14 ends the task as failed, so the next queued one starts.
        EmojiManager3.getMainHandler(manager).obtainMessage(14, downloader).sendToTarget();
    }
}
