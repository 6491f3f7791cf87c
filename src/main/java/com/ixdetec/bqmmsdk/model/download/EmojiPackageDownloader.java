/*
 * Downloads every file of one emoji package into a per-package cache directory, building one
 * FileVerifyTask per file and handing each to a shared executor. startDownload needs emojiPackage
 * to be set first. It stores the caller's handler, which dispatch then uses to post messages that
 * carry a downloader. Each task is given mainHandler, a DownloadHandler that the constructor
 * builds on the main looper around this downloader. prepareEmojis is separate: it records the
 * package and each emoji's cache paths in EmojiRepository without downloading anything.
 */
package com.ixdetec.bqmmsdk.model.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.net.BackgroundTask;
import app.net.FileUtils3;
import app.net.DownloadHandler;
import app.net.EmojiManager;
import app.net.FileUtils5;
import app.net.EmojiRepository;
import app.net.ExecutorHolder;
import app.net.FileVerifyTask;

public class EmojiPackageDownloader extends DownloadTask implements Serializable {
    public Handler callbackHandler;

    public Context context;
    public Handler mainHandler;



    /**
     * callbackHandler stays null until startDownload runs, so calling this earlier throws a
     * NullPointerException.
     */
    private void dispatch(EmojiPackageDownloader downloader, int message) {
        Message msg = callbackHandler.obtainMessage();
        msg.what = message;
        msg.obj = downloader;
        callbackHandler.sendMessage(msg);
    }

    /**
     * For guid "abc" this gives "mmemoji_cache/abc" where the separator is '/'.
     */
    private String cachePath(String guid) {
        return "mmemoji_cache" + File.separator + guid;
    }

    /**
     * EmojiManager must already hold a context. Because the handler uses the main looper, the
     * messages it receives are handled on the main thread.
     */
    public EmojiPackageDownloader() {
        context = EmojiManager.getInstance().getContext();
        mainHandler = new DownloadHandler(this, context.getMainLooper());
    }

    /**
     * Saves the package first, then gives each emoji its thumbnail path and image path from
     * FileUtils5 before saving that emoji.
     */
    public static void prepareEmojis(EmojiPackage emojiPackage_, Context context)
    {
        EmojiRepository repository = EmojiRepository.getInstance();
        repository.savePackage(emojiPackage_);
        for(int i = 0; i < emojiPackage_.getEmojis().size(); i++) {
            Emoji emoji = emojiPackage_.getEmojis().get(i);
            emoji.setPathofThumb(FileUtils5.getCachePath(context, emojiPackage_.getGuid(), emoji.getGuid(), 1));
            emoji.setPathofImage(FileUtils5.getCachePath(context, emojiPackage_.getGuid(), emoji.getGuid(), 2));
            repository.saveEmoji(emoji);
        }
    }


    public static void prepare(EmojiPackage emojiPackage, Context context){
        prepareEmojis(emojiPackage, context);
    }

    /**
     * Lets code outside an instance post through parent's callbackHandler, with downloader as the
     * message object.
     */
    public static void sendMessage(EmojiPackageDownloader parent, EmojiPackageDownloader downloader, int message){
        parent.dispatch(downloader, message);
    }

    public void startDownload(Handler callbackhandler) {
        this.callbackHandler = callbackhandler;

        String chatIcon;
        String thumbnail;
        String image;

        List<Emoji> emojis = emojiPackage.getEmojis();
        setProgress(0f);
        // total number of files: chat icon, one thumbnail and one image per emoji
        setSpeed(emojis.size() * 2 + 1);

        // For n emojis, i = 0 is the chat icon, 1..n are thumbnails of emoji i-1, and n+1..2n are
        // images of emoji i-1-n. With 3 emojis, i runs 0..6, and i = 5 is the image of emoji 1.
        // With no emojis, only the chat icon is queued.
        for(int i = 0; i < emojis.size() * 2 + 1; i++) {

            // A new list for each file. Only image tasks get a callback, so the icon and thumbnail
            // tasks carry an empty list.
            List<Runnable> callables = new ArrayList<Runnable>();
            // Resolves to the same directory on every pass, so all of a package's files land
            // together.
            File targetDir = FileUtils3.getNoMediaDir(EmojiManager.getInstance().getContext(), cachePath(emojiPackage.getGuid()));
            FileVerifyTask task;

            if(i == 0) { // chat icon
                chatIcon = emojiPackage.getChatIcon();
                task = new FileVerifyTask(mainHandler,chatIcon, targetDir, "title_keyboard_icon.png");
            } else if(i > 0 && i <= emojis.size()){ // thumbnails
                thumbnail = emojis.get(i - 1).getThumbail();
                String guid = emojis.get(i - 1).getGuid();
                String name = "THUMB_" + emojis.get(i - 1).getGuid() + ".png";
                task = new FileVerifyTask(mainHandler, thumbnail, targetDir, name);
            } else { // main images
                image = emojis.get(i - 1 - emojis.size()).getMainImage();
                String guid = emojis.get(i - 1 - emojis.size()).getGuid();

                String name = "IMAGE_" +emojis.get(i - 1 - emojis.size()).getGuid() + ".gif";

                task = new FileVerifyTask(mainHandler, image, targetDir, name);
                // Pairs the emoji's guid with the package guid for the callback attached to this
                // image task.
                callables.add(new BackgroundTask(guid,emojiPackage.getGuid()));
            }

            task.setCallbacks(callables);
            ExecutorHolder.getInstance().execute(task);
        }
    }
}
