/*
 * Coordinates emoji package downloads through the lazily created instance from getInstance and
 * queues package tasks once two of them hold slots. submitTask either queues a task, fetches its
 * emoji list and reserves a slot keyed by package guid, or starts it directly. onTaskFinished
 * frees the finished slot and starts at most one queued task. downloadEmoji and downloadGif
 * register a listener by package id and start the downloader on mainHandler; the static notify
 * methods pass each success or failure to that listener and remove it. sendPackageChange
 * broadcasts package changes through BroadcastHub.
 */
package app.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.model.download.DownloadTask;
import com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Queues emoji package downloads and dispatches the results of emoji and gif downloads.
 */
public class EmojiManager3 implements Marker2 {


    //根据个数可变，目前写死上限为2个
    public HashMap<String, DownloadTask> downloadingEmojis = new HashMap<>();
    /**
     * Tasks submitted while two slots are taken wait here in FIFO order; onTaskFinished polls one
     * per finished task.
     */
    public LinkedBlockingDeque<DownloadTask> pendingQueue = new LinkedBlockingDeque<>();      //无限延伸队列

    /**
     * A listener is removed once its result is reported, and registering again for the same
     * package id replaces the earlier one.
     */
    public HashMap<String, EmojiListCallback> emojiCallbacks = new HashMap<>();
    public HashMap<String, WebEmojiCallback> gifCallbacks = new HashMap<>();

    /**
     * Static so the field initializer of mainHandler can read it when the instance is built;
     * getInstance assigns it first.
     */
    public static Context appContext;
    public static EmojiManager3 instance;
    public BroadcastHub broadcastManager;
    /**
     * Created with the main looper of appContext during construction, so appContext must be set
     * before the constructor runs; every downloader started here receives this handler.
     */
    public Handler mainHandler = new PlayerHandler(this, appContext.getMainLooper());


    public static Handler getMainHandler(EmojiManager3 emojimanager) {
        return emojimanager.mainHandler;
    }


    /**
     * Get the singled instance of this class.
     *
     * @return instance of type {@link EmojiManager3}
     */
    public static synchronized EmojiManager3 getInstance() {
        if (null == instance) {
            // The context comes from EmojiManager before the instance exists, which the
            // mainHandler initializer depends on.
            appContext = EmojiManager.getInstance().getContext();
            instance = new EmojiManager3();
        }
        return instance;
    }


    private void onTaskFinished(final DownloadTask aDownloader) {
        //加载结束,先清空下载池子
        if (downloadingEmojis.size() > 0 && downloadingEmojis.containsKey(aDownloader.getEmojiPackage().getGuid())) {
            // Freeing the slot before polling the queue lets the next package task take it without
            // going over two entries.
            downloadingEmojis.remove(aDownloader.getEmojiPackage().getGuid());
        }


        //加载等待中的队列
        DownloadTask downloader = pendingQueue.poll();
        // Each finished task starts at most one queued task. A package task without emojis fetches its
        // list and takes a slot, a package task with emojis starts directly, and a gif task is
        // executed.
        if (null != downloader) {
            if (downloader instanceof EmojiPackageDownloader) {
                // take next task
                if (downloader.getEmojiPackage().getEmojis() == null || downloader.getEmojiPackage().getEmojis().size() == 0) {
                    startDownload((EmojiPackageDownloader) downloader);
                } else {
                    ((EmojiPackageDownloader) downloader).startDownload(mainHandler);
                }
            } else if (downloader instanceof GifDownloadTask) {
                // submitTask only ever queues EmojiPackageDownloader instances, so a gif task
                // reaches this branch only if offered to pendingQueue elsewhere.
                executeGifTask((GifDownloadTask) downloader);
            }

        }
    }

    /**
     * Static entry points that reach the private handlers, each taking the manager explicitly.
     */
    public static void notifyTaskFinished(EmojiManager3 net, DownloadTask downloader) {
        net.onTaskFinished(downloader);
    }

    public static void notifyGifDownloaded(EmojiManager3 net, GifDownloader gifDownloader) {
        net.onGifDownloaded(gifDownloader);
    }

    public static void notifyEmojiDownloaded(EmojiManager3 net, EmojiDownloader emojiDownloader) {
        net.onEmojiDownloaded(emojiDownloader);
    }

    public static void notifyEmojiFailed(EmojiManager3 net, String packageId) {
        net.onEmojiFailed(packageId);
    }

    private void onEmojiDownloaded(EmojiDownloader downloader) {
        // The listener registered by downloadEmoji for this package id is taken out of the map and
        // handed the downloaded emojis.
        EmojiListCallback emojiListener = emojiCallbacks.remove(downloader.getPackageId2());
        emojiListener.onSuccess(downloader.getEmojis());
    }

    private void onGifDownloaded(GifDownloader gifDownloader) {
        WebEmojiCallback webEmojiCallback = gifCallbacks.remove(gifDownloader.getPackageId());
        webEmojiCallback.onSuccess(gifDownloader.getGifs());
    }

    /**
     * Download house emoji
     *
     * @param aDownloader the emoji downloader
     * @param aListener   notified when the download ends
     */
    public void downloadEmoji(EmojiDownloader aDownloader, EmojiListCallback aListener) {
        // The listener is stored before the download starts so it is already in place when a
        // result is reported.
        emojiCallbacks.put(aDownloader.getPackageId2(), aListener);
        aDownloader.downloadAll(mainHandler);
    }

    /**
     * Download gif emoji
     *
     * @param aDownloader the gif downloader
     * @param aListener   notified when the download ends
     */
    public void downloadGif(GifDownloader aDownloader, WebEmojiCallback aListener) {
        gifCallbacks.put(aDownloader.getPackageId(), aListener);
        aDownloader.downloadAll(mainHandler);
    }


    /**
     * 提交一个表情包下载任务，将会自动下载
     *
     * @param aEmojiPackage 表情包下载任务
     */
    public void submitTask(EmojiPackageDownloader aEmojiPackage) {
        // The state is set before the capacity check, so queued packages also show as downloading.
        EmojiStorage.getInstance().setPackageDownState(aEmojiPackage.getEmojiPackage().getGuid(), "downloading");
        // Example: with two guids already in downloadingEmojis, a third package is only queued and
        // this method returns.
        if (downloadingEmojis.size() >= 2) {
            pendingQueue.offer(aEmojiPackage);
            return;
        }
        // Packages without an emoji list fetch it and take a slot; packages that already list
        // emojis start at once and are never added to downloadingEmojis, so they do not count
        // toward the two.
        if (aEmojiPackage.getEmojiPackage().getEmojis() == null || aEmojiPackage.getEmojiPackage().getEmojis().size() == 0) {
            downloadEmojiPackage(aEmojiPackage);
            downloadingEmojis.put(aEmojiPackage.getEmojiPackage().getGuid(), aEmojiPackage);
            return;
        }
        aEmojiPackage.startDownload(mainHandler);
    }

    private void onEmojiFailed(String packageId) {
        EmojiListCallback emojiListener = emojiCallbacks.remove(packageId);
        emojiListener.onError(new Exception("BQMM emoji download failed."));
    }

    public static void notifyGifFailed(EmojiManager3 net, String packageId) {
        net.onGifFailed(packageId);
    }

    private void onGifFailed(String packageId) {
        WebEmojiCallback webEmojiCallback = gifCallbacks.remove(packageId);
        webEmojiCallback.onError(new Exception("BQMM gif download failed."));
    }

    /**
     * Fetch the emoji list of the package and mark the package as downloading.
     *
     * @param aDownloader the downloader instance
     */
    private void startDownload(EmojiPackageDownloader aDownloader) {
        downloadEmojiPackage(aDownloader);
        downloadingEmojis.put(aDownloader.getEmojiPackage().getGuid(), aDownloader);
    }

    private void downloadEmojiPackage(EmojiPackageDownloader aDownloader) {
        // Emoji3FetcherCallback2 receives this manager and the downloader so the fetched list can
        // continue the download.
        new EmojiListFetcher().fetch(aDownloader.getEmojiPackage().getGuid(), new Emoji3FetcherCallback2(this, aDownloader));
    }

    public void executeGifTask(GifDownloadTask downloader) {
        downloader.startDownload(mainHandler);
    }


    /**
     * The action string goes under packagechange_content, while packagechange_action is always
     * packagechange_action_add; the hub is looked up again on each call.
     */
    public void sendPackageChange(String aAction, EmojiPackage aPackage) {
        broadcastManager = BroadcastHub.getInstance(appContext);
        Intent intent = new Intent("notification_package");
        intent.putExtra("notification_package", "1");
        intent.putExtra("packagechange_action", "packagechange_action_add");
        intent.putExtra("packagechange_content", aAction);
        intent.putExtra("packagechange_package", aPackage);
        broadcastManager.sendBroadcast(intent);
    }
}
