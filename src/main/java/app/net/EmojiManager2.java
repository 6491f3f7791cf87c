/*
 * A singleton front end that builds emoji download tasks and hands them to EmojiManager3 to run.
 * Package downloads and updates are also announced through EventNotifier, so observers registered
 * there see each task in its DOWNLOADING state; the observer add and remove methods only forward
 * to that notifier. The per-emoji and web-emoji requests report through the callback passed in
 * instead.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.WebEmoji;

import java.util.List;

public class EmojiManager2 {

    public static EmojiManager2 instance;

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static EmojiManager2 getInstance() {
        if (instance == null) {
            instance = new EmojiManager2();
        }
        return instance;
    }

    /**
     * The task is set to zero progress and DOWNLOADING before it is submitted. The notification
     * after submission tells observers the task exists.
     */
    public void startDownload(EmojiPackageInfo packageInfo) {

        com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader task = new com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader();
        task.setEmojiPackage(packageInfo.toEmojiPackage());
        task.setProgress(0.0F);
        task.state = com.ixdetec.bqmmsdk.model.download.DownloadTask.DownloadState.DOWNLOADING;
        EmojiManager3.getInstance().submitTask(task);
        EventNotifier.getInstance().notifyEvent(task);
    }

    public void downloadPackage(EmojiPackage emojiPackage) {
        com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader downloader = new com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader();
        downloader.setEmojiPackage(emojiPackage);
        downloader.setProgress(0.0F);
        downloader.state = com.ixdetec.bqmmsdk.model.download.DownloadTask.DownloadState.DOWNLOADING;
        // Speed is set only for a package that has emojis, as 2 * count + 1, so 10 emojis give 21.
        // A null or empty list leaves speed unset.
        if (!(emojiPackage.getEmojis() == null || emojiPackage.getEmojis().size() == 0)) {
            downloader.setSpeed((emojiPackage.getEmojis().size() * 2) + 1);
        }
        EmojiManager3.getInstance().submitTask(downloader);
        EventNotifier.getInstance().notifyEvent(downloader);
    }


    public void addObserver2(ConfigObserver observer) {
        EventNotifier.getInstance().addObserver(observer);
    }

    public void requestWebEmojis(List<WebEmoji> emojis, WebEmojiCallback callback) {
        GifDownloader request = new GifDownloader();
        request.setEmojis(emojis);
        // The request object's own hash code becomes its package id, tying the id to this request
        // rather than to a real package.
        request.setPackageId(String.valueOf(request.hashCode()));
        EmojiManager3.getInstance().downloadGif(request, callback);
    }

    public void requestEmojis(List<Emoji> list, EmojiListCallback listener) {
        EmojiDownloader downloader = new EmojiDownloader();
        downloader.setEmojis(list);
        downloader.setPackageId(String.valueOf(downloader.hashCode()));
        EmojiManager3.getInstance().downloadEmoji(downloader, listener);
    }

    /**
     * Unlike downloadPackage, this runs a GifDownloadTask through executeGifTask with a fixed
     * speed of 1, whatever the package size.
     */
    public void updatePackage(EmojiPackage emojiPackage) {
        GifDownloadTask downloader = new GifDownloadTask();
        downloader.setEmojiPackage(emojiPackage);
        downloader.setProgress(0.0F);
        downloader.state = com.ixdetec.bqmmsdk.model.download.DownloadTask.DownloadState.DOWNLOADING;
        downloader.setSpeed(1.0F);
        EmojiManager3.getInstance().executeGifTask(downloader);
        EventNotifier.getInstance().notifyEvent(downloader);
    }

    /**
     * Counterpart of addObserver2, forwarding to the same notifier.
     */
    public void removeObserver(ConfigObserver observer) {
        EventNotifier.getInstance().deleteObserver(observer);
    }
}
