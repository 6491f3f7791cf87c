/*
 * Loads images by URL into a local file per record, merges concurrent requests for the same URL,
 * and reports through a main-thread Handler. loadImageTagged keys each request by the URL's
 * hashCode in the shared pendingCallbacks map, and a second request for a pending key only adds
 * its listener. If the repository's newest record for that key already has a file on disk, message
 * 111 is sent at once; otherwise a DownloadTask runs on the shared executor. The task first tries
 * to copy a matching emoji file from local storage, then falls back to HTTP. On any failure it
 * sends message 101, carrying the task, after a short random delay.
 */
package app.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.ImageRecord;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public class ImageLoader2 {


  /**
   * Listeners waiting on each in-flight load, keyed by URL hashCode; the first request for a key
   * creates its list, and later requests append to it.
   */
  public static final SparseArray<List<LoadListener>> pendingCallbacks = new SparseArray();
  public static final ImageLoader2 INSTANCE = new ImageLoader2();

  /**
   * Shared executor that runs every DownloadTask; tasks expose their priority through
   * ThreadPoolExecutor2.Prioritized.
   */
  public static final ThreadPoolExecutor2 executor =
      new ThreadPoolExecutor2(new ThreadFactory2());
  /**
   * Bound to the main looper, so messages sent from download threads are handled on the main
   * thread.
   */
  public Handler handler = new MainHandler(this, Looper.getMainLooper());

  public static ImageLoader2 getInstance() {
    return INSTANCE;
  }

  public static Handler getHandler(ImageLoader2 loader) {
    return loader.handler;
  }

  public static SparseArray getPendingCallbacks() {
    return pendingCallbacks;
  }

  public static ThreadPoolExecutor2 getExecutor() {
    return executor;
  }

  /**
   * Resolves the file as localFileName inside the directory FileUtils3.getNoMediaDir returns for
   * images/localDirName; the same path serves as cache check, copy target and download target.
   */
  public static File buildImageFile(ImageRecord record) {
    File chatImagesDir = FileUtils3
        .getNoMediaDir(EmojiManager.getInstance().getContext(),
            "images" + File.separator + record.getLocalDirName());
    return new File(chatImagesDir, record.getLocalFileName());
  }

  public static void postCallback(LoadListener listener) {
    Message message = new Message();
    message.what = 101;
    message.obj = listener;
    INSTANCE.handler.sendMessage(message);
  }

  public static void queueCallback(LoadListener callback) {
    postCallback(callback);
  }

  /**
   * Puts url and stance into the message Bundle and the code into arg1, then sends it as message
   * 110 with the listener as obj.
   */
  public static void postStanceResult(String url, String stance, int code,
      LoadListener listener) {
    Bundle data = new Bundle();
    data.putString("url", url);
    data.putString("stance", stance);
    Message message = new Message();
    message.what = 110;
    message.obj = listener;
    message.arg1 = code;
    message.setData(data);
    INSTANCE.handler.sendMessage(message);
  }

  public static File getImageFile(ImageRecord record) {
    return buildImageFile(record);
  }

  public static void loadImage(String url, int priority, String stance, LoadListener listener,
      String loadingFileName, String uuid) throws MalformedURLException {
    loadImageTagged(url, priority, stance, listener, loadingFileName, uuid);
  }

  public static void loadImageTagged(String url, int priority, String stance, LoadListener listener,
      String tag,
      String failedFileName) throws MalformedURLException {
    // A malformed URL throws here, before any state changes, so it registers no listener.
    URL u = new URL(url);
    int urlHash = u.hashCode();
    // A load for this key is already pending, so the listener joins its list and no second
    // download starts.
    if (pendingCallbacks.get(urlHash) != null) {
      pendingCallbacks.get(urlHash).add(listener);
      return;
    }
    List<LoadListener> callbacks = new ArrayList();
    callbacks.add(listener);
    pendingCallbacks.put(urlHash, callbacks);
    boolean toDownLoad = true;
    List<ImageRecord> records = EmojiRepository.getInstance().findImagesByUrlHash(urlHash);
    ImageRecord record;
    if (records != null && records.size() > 0) {
      // Only the newest record, the last one in the list, is used for the cache check.
      record = records.get(records.size() - 1);
      File localFile = buildImageFile(record);
      if (localFile.exists()) {
        toDownLoad = false;
      }
    }

    if (!toDownLoad) {
      record = records.get(records.size() - 1);
      // Stance is only overwritten for the values CACHE and STORAGE; any other value leaves the
      // record's stored stance as it is.
      if (TextUtils.equals(stance, "CACHE") || TextUtils
          .equals(stance, "STORAGE")) {
        record.setStance(stance);
      }

      // On a cache hit, message 111 carrying the record goes to the main-thread handler without
      // touching the executor.
      INSTANCE.handler.obtainMessage(111, record).sendToTarget();
    } else {
      if (records != null && records.size() > 0) {
        record = records.get(records.size() - 1);
      } else {
        record = new ImageRecord();
      }

      record.setUrl(url);
      record.setUrlHash(urlHash);
      // Type comes from the suffix: .png gives 1 and .gif gives 2; any other suffix leaves the
      // type unchanged, which for a reused record keeps its stored type.
      if (url.endsWith(".png")) {
        record.setType(1);
      } else if (url.endsWith(".gif")) {
        record.setType(2);
      }

      if (TextUtils.equals(stance, "CACHE") || TextUtils
          .equals(stance, "STORAGE")) {
        record.setStance(stance);
      }

      // tag and failedFileName travel on the task as label and subLabel; GIF decoding later needs
      // both to be non-null.
      DownloadTask downloadTask = new DownloadTask(record, priority);
      downloadTask.label = tag;
      downloadTask.subLabel = failedFileName;
      executor.execute(executor.newTaskFor(downloadTask));
    }
  }





  public static class DownloadTask implements Callable, ThreadPoolExecutor2.Prioritized {

    public ImageRecord record;
    public int priority;
    /**
     * Starts at -1, so the first download() call makes it 0; it counts earlier attempts.
     */
    public int attempts = -1;
    public String label;
    public String subLabel;

    public DownloadTask(ImageRecord record, int priority) {
      this.record = record;
      this.priority = priority;
    }

    public static int getAttempts(DownloadTask task) {
      return task.attempts;
    }

    public static String setLabel(DownloadTask task, String label) {
      task.label = label;
      return label;
    }

    public static ImageRecord getRecord(DownloadTask task) {
      return task.record;
    }

    public static String setSubLabel(DownloadTask task, String subLabel) {
      task.subLabel = subLabel;
      return subLabel;
    }

    /**
     * Always returns null; success is reported as message 111 and failure as a delayed message
     * 101, never through the return value.
     */
    public Void download() {
      ++attempts;
      String imageUrl = record.getUrl();
      List emojis = EmojiRepository.getInstance().findEmojisByImage(imageUrl);
      Emoji emoji;
      if (emojis != null && emojis.size() > 0) {
        emoji = (Emoji) emojis.get(0);
        String filePath = null;
        // The emoji's local file is used only when this URL equals its thumbnail or main image
        // URL; otherwise filePath stays null and the HTTP path runs.
        if (TextUtils.equals(imageUrl, emoji.getThumbail())) {
          filePath = emoji.getPathofThumb();
        } else if (TextUtils.equals(imageUrl, emoji.getMainImage())) {
          filePath = emoji.getPathofImage();
        }

        if (filePath != null) {
          FileInputStream fin = null;
          FileOutputStream fout = null;
          try {
            fin = new FileInputStream(filePath);
            fout = new FileOutputStream(ImageLoader2.buildImageFile(record));
            FileChannel fileChannelIn = fin.getChannel();
            FileChannel fileChannelOut = fout.getChannel();
            // Copies the whole local file into the record's image file in one channel transfer.
            fileChannelIn.transferTo(0L, fileChannelIn.size(), fileChannelOut);
            Message message = new Message();
            message.what = 111;
            message.obj = record;
            ImageLoader2.getHandler(ImageLoader2.INSTANCE).sendMessage(message);
            return null;
          } catch (IOException e) {
            // the local copy failed, the image is downloaded instead
            e.printStackTrace();
          } finally {
            if (fin != null) {
              try {
                fin.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }

            if (fout != null) {
              try {
                fout.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }

      // Every break out of this block, and any IOException caught inside it, ends at the delayed
      // message below; only the two success paths return early.
      retry:
      {
        URL url;
        try {
          // The stored URL goes through UrlUtils.resolveUrl first, and only http and https results
          // are fetched; a malformed or other-scheme URL also takes the retry path.
          url = new URL(UrlUtils.resolveUrl(record.getUrl()));
        } catch (MalformedURLException e) {
          e.printStackTrace();
          break retry;
        }
        if (!TextUtils.equals(url.getProtocol(), "http") && !TextUtils
            .equals(url.getProtocol(), "https")) {
          break retry;
        }

        InputStream in = null;
        OutputStream out = null;
        InputStream gifIn = null;
        HttpURLConnection connection = null;
        try {
          connection = (HttpURLConnection) url.openConnection();
          // Read timeout is 10 s and connect timeout 20 s; redirects are followed, and any final
          // status other than 200 counts as a failure.
          connection.setReadTimeout(10000);
          connection.setConnectTimeout(20000);
          connection.setRequestMethod("GET");
          connection.setInstanceFollowRedirects(true);
          connection.connect();
          if (connection.getResponseCode() != 200) {
            break retry;
          }

          // getContentLength gives -1 when the header is absent, which skips the length check
          // below; a header of 5000 with only 4096 bytes received fails it.
          int contentLength = connection.getContentLength();
          in = new BufferedInputStream(connection.getInputStream());
          out = new FileOutputStream(ImageLoader2.buildImageFile(record));
          byte[] data = new byte[4096];
          int total = 0;

          // Streams the body in 4096-byte chunks and keeps a running byte total for the length
          // check.
          for (int count = in.read(data); count != -1;
              count = in.read(data)) {
            total += count;
            out.write(data, 0, count);
          }

          // an incomplete download is retried
          if (contentLength >= 0 && total != contentLength) {
            break retry;
          }

          // Only GIF records (type 2) with both labels set are decoded, reading back the file just
          // written.
          if (record.getType() == 2 && label != null && subLabel != null) {
            gifIn = new FileInputStream(ImageLoader2.buildImageFile(record));
            (new GifDecoder2(EmojiManager.getInstance().getContext()))
                .decode(gifIn, label, subLabel);
          }

          Message message = new Message();
          message.what = 111;
          message.obj = record;
          ImageLoader2.getHandler(ImageLoader2.INSTANCE).sendMessage(message);
          return null;
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          // Each stream is closed and then the connection is disconnected; a failed close is only
          // logged.
          if (in != null) {
            try {
              in.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }

          if (out != null) {
            try {
              out.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }

          if (gifIn != null) {
            try {
              gifIn.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }

          if (connection != null) {
            connection.disconnect();
          }
        }
      }

      // schedule another attempt after a short random delay
      Message message = new Message();
      message.what = 101;
      message.obj = this;
      ImageLoader2.getHandler(ImageLoader2.INSTANCE)
          .sendMessageDelayed(message, (long) (new Random().nextInt(100) + 50));
      return null;
    }

    @Override
    public Object call() {
      // Entry point for the executor; it delegates to download().
      return this.download();
    }

    @Override
    public int getPriority() {
      // Priority is fixed at construction, and the executor reads it through Prioritized.
      return this.priority;
    }
  }

  /**
   * Callback type stored in pendingCallbacks and sent as message obj by postCallback and
   * postStanceResult.
   */
  public interface LoadListener {

    void onLoadedPath(String var1);

    void onLoaded();
  }


}
