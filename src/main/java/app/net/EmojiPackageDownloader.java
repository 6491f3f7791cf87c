/*
 * Downloads an emoji package archive into a per-package cache folder and reports to a Handler
 * supplied by the caller. startDownload first deletes the folder when its size passes a limit. It
 * then runs a FileVerifyTask on a shared executor, with a CacheCheckTask as its callback, and both
 * report to downloadHandler on the main looper. Results reach the caller's handler as messages
 * whose obj is the downloader.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.model.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmojiPackageDownloader extends DownloadTask {

	public int retryCount = 0;
	public Handler handler;
	/**
	 * Both fields are set at construction, so EmojiManager must already hold a context.
	 */
	public Context context = EmojiManager.getInstance().getContext();
	public Handler downloadHandler = new DownloadHandler2(this, context.getMainLooper());

	private String cacheFilePath(String guid) {
		return "mmemoji_cache" + File.separator + guid;
	}

	/**
	 * handler is set only by startDownload, so that must run first.
	 */
	private void sendResult(EmojiPackageDownloader downloader, int resultCode) {
		Message message = handler.obtainMessage();
		message.what = resultCode;
		message.obj = downloader;
		handler.sendMessage(message);
	}

	public void startDownload(Handler handler) {
		this.handler = handler;
		File targetDir = FileUtils3.getNoMediaDir(EmojiManager.getInstance().getContext(), (this
				.cacheFilePath(emojiPackage.getGuid())));
		// The timestamp query parameter makes each request URL different.
		String url = "https://sdk.static.valnezo.com/" + this.getEmojiPackage().getGuid() + ".zip?timestamp=" + System
				.currentTimeMillis();
		long cacheSize = FileUtils3.getFolderSize(targetDir);
		if (cacheSize > 20971520L) {
			StatsLogger.log(targetDir + " size has exceed limit." + cacheSize);
			FileUtils3.deleteRecursive(targetDir, false);
		}
		String fileName = this.getEmojiPackage().getGuid() + ".zip";
		FileVerifyTask fileVeriftask = new FileVerifyTask(this.downloadHandler, url, targetDir, fileName);
		CacheCheckTask cacheCheckTask = new CacheCheckTask(this.downloadHandler, targetDir, this.getEmojiPackage()
				.getGuid());
		List<Runnable> callbacks = new ArrayList<>();
		callbacks.add(cacheCheckTask);
		fileVeriftask.setCallbacks(callbacks);
		ExecutorHolder.getInstance().execute(fileVeriftask);
	}

	public static void forwardResult(EmojiPackageDownloader task, EmojiPackageDownloader downloader, int resultCode) {
		task.sendResult(downloader, resultCode);
	}

	private void retryOrFail(File zipFile) {
		// retryCount values 0, 1 and 2 each allow a restart, so three retries follow the first
		// attempt before code 14 is sent.
		if (retryCount <= 2) {
			++retryCount;
			zipFile.delete();
			startDownload(handler);
		} else {
			zipFile.delete();
			sendResult(this, 14);
		}
	}

	public static void retryFileDownload(EmojiPackageDownloader downloader, File zipFile) {
		downloader.retryOrFail(zipFile);
	}

	public static void registerEmojiPackage(EmojiPackage emojiPackage) {
		EmojiRepository.getInstance().savePackage(emojiPackage);
	}

	public static void cacheEmojiPackage(EmojiPackage emojiPackage) {
		registerEmojiPackage(emojiPackage);
	}

}
