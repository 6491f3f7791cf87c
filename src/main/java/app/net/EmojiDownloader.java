/*
 * Downloads the thumbnail and main image of every emoji in a list into a per-package cache
 * directory. It queues one FileVerifyTask per file on the shared ExecutorHolder. setEmojis must be
 * called before downloadAll, which also stores the Handler that sendStatus later posts status
 * messages to; postStatus is the static way to reach sendStatus from outside. The file tasks
 * report to uiHandler, a ProgressHandler bound to the main looper.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmojiDownloader {

	public Context context;
	public Handler handler;
	public float progress;
	public String packageId;
	public List<Emoji> emojis;
	public Handler uiHandler;
	
	/**
	 * 创建对象<br>
	 *
	 */
	public EmojiDownloader() {
		super();
		// Reads the context from the EmojiManager singleton, so that manager must already hold a
		// context before any downloader is constructed.
		context = EmojiManager.getInstance().getContext();
		uiHandler = new ProgressHandler(this, context.getMainLooper());
	}

	private String cacheDirFor(String packageId) {
		// Relative path under the no-media directory; for example, package p1 gives mmemoji_cache
		// and p1 joined with the platform separator.
		return "mmemoji_cache" + File.separator + packageId;
	}

	public static List emojisOf(EmojiDownloader downloader) {
		return downloader.emojis;
	}

	public static void postStatus(EmojiDownloader target, EmojiDownloader downloader, int status) {
		target.sendStatus(downloader, status);
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}
	
	/**
	 * 初始化，开始下载
	 * 
	 */
	public void downloadAll(Handler handler) {
		this.handler = handler;	
		List<Emoji> emojis = getEmojis();
		setProgress(0f);
		// Two passes over one index range: with 3 emojis len is 6, indices 0-2 queue thumbnails,
		// and indices 3-5 queue main images for emoji i - 3.
		int len = emojis.size() * 2;
		for (int i = 0; i < len; i ++) {

            FileVerifyTask fileVerifyTask;
            List<Runnable> callbacks = new ArrayList<>();

            if (i < emojis.size()) {

                String packageId = emojis.get(i).getPackageId();
                String positionFile = "THUMB_" + emojis.get(i).getGuid() +".png";
                String thumbUrl = emojis.get(i).getThumbail();
                // The directory comes from each emoji's own package id, not from the packageId
                // field.
                File dir = FileUtils3.getNoMediaDir(EmojiManager.getInstance().getContext(),
                        cacheDirFor(packageId));

                fileVerifyTask = new FileVerifyTask(uiHandler, thumbUrl, dir, positionFile);

                Runnable localPathUpdateWithType1 = new EmojiPathUpdater(context, emojis.get(i), 1);
                
                callbacks.add(localPathUpdateWithType1);

            } else {
                String guid = emojis.get(i - emojis.size()).getGuid();
                String positionFile = "IMAGE_" + guid + ".gif";
                String imageUrl = emojis.get(i - emojis.size()).getMainImage();
                String packageId = emojis.get(i - emojis.size()).getPackageId();
                File dir = FileUtils3.getNoMediaDir(EmojiManager.getInstance().getContext(), cacheDirFor(packageId));

                fileVerifyTask = new FileVerifyTask(uiHandler, imageUrl, dir, positionFile);
                
                // Image tasks are given BackgroundTask followed by the type 2 path update, while
                // thumbnail tasks get only the type 1 update.
                BackgroundTask waterMarker = new BackgroundTask(guid, packageId);
                callbacks.add(waterMarker);
                
                Runnable localPathUpdateWithType2 = new EmojiPathUpdater(context, emojis.get(i - emojis.size()), 2);
                callbacks.add(localPathUpdateWithType2);

            }

            fileVerifyTask.setCallbacks(callbacks);
            ExecutorHolder ex = ExecutorHolder.getInstance();
            ex.execute(fileVerifyTask);

		}
	}
	
	
    private void sendStatus(EmojiDownloader downloader, int status) {
        // Needs the handler stored by downloadAll. The message carries the status as what and the
        // downloader as obj.
        Message msg = handler.obtainMessage();
        msg.what = status;
        msg.obj = downloader;
        handler.sendMessage(msg);
    }
	
	
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	
	public void setEmojis(List<Emoji> emojis) {
		this.emojis = emojis;
	}
	
	public List<Emoji> getEmojis() {
		return emojis;
	}
	
	public String getPackageId2() {
		return packageId;
	}

}
