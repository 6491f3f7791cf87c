/*
 * Downloads files by URL into one folder on external storage, resuming a partly written file when
 * the server answers a range request. startDownload chains the steps: it drops a URL already in
 * callMap, asks the server for the content length, picks a local name and resume offset in
 * prepareFile, then streams the body in DownloadSubscriber and emits the task after each buffer.
 * callMap holds the in-flight OkHttp Call for each URL. An entry is added just before the request
 * executes and removed when the body finishes, when the reply fails or when cancelCall runs;
 * isDownloading and the duplicate filter both read it.
 */
package app.net;

import android.os.Environment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    /**
     * getInstance fills this with compareAndSet, so concurrent first callers all end up with the
     * same object.
     */
    public static final AtomicReference<DownloadManager> instance = new AtomicReference<>();

    public HashMap<String,Call>  callMap = new HashMap<>();

    public OkHttpClient client;

    /**
     * Folder that every download is written to and deleted from, computed once when the class
     * loads.
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA" +
            "/";


    public DownloadManager() {
        client = new OkHttpClient.Builder().build();
    }

    /**
     * Sends a plain GET and reads only the body's declared length. It returns -1 for an
     * unsuccessful reply, an IOException or a length of 0, and prepareFile treats -1 as unknown.
     */
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder().url(downloadUrl).build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength == 0 ? -1 : contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    private DownloadTask2 getTaskInfo(String downloadUrl) {
        DownloadTask2 downloadTaskInfo = new DownloadTask2(downloadUrl);
        downloadTaskInfo.setTotalLength(getContentLength(downloadUrl));
        // The name keeps its leading slash, for example ".../img/a.png" gives "/a.png";
        // File(downloadDir, name) still resolves it inside downloadDir.
        downloadTaskInfo.setFileName(downloadUrl.substring(downloadUrl.lastIndexOf("/")));
        return downloadTaskInfo;
    }


    /**
     * Returns false when the path is missing or is not a regular file, and true once delete() has
     * been called without a SecurityException.
     */
    public static boolean deleteFile(String fileName) {
        boolean status;
        SecurityManager checker = new SecurityManager();
        File file = new File(DownloadManager.downloadDir+fileName);
        if (file.exists()) {
            // checkDelete sits outside the try, so a SecurityException it throws reaches the
            // caller instead of producing false.
            checker.checkDelete(file.toString());
            if (file.isFile()) {
                try {
                    file.delete();
                    status = true;
                } catch (SecurityException e) {
                    e.printStackTrace();
                    status = false;
                }
            } else {
                status = false;
            }
        } else {
            status = false;
        }
        return status;
    }


    /**
     * Lock-free lazy creation: if another thread stores its instance first, compareAndSet fails,
     * the loop reads again and returns that instance, and the local object is dropped.
     */
    public static DownloadManager getInstance() {
        DownloadManager newInstance;
        do {
            DownloadManager downloadManager=instance.get();
            if (downloadManager != null) {
                return downloadManager;
            }

            newInstance = new DownloadManager();
        } while (!instance.compareAndSet(null, newInstance));

        return newInstance;
    }

    private DownloadTask2 prepareFile(DownloadTask2 task) {
        String fileName = task.getFileName();
        long totalLength = task.getTotalLength();

        File parent = new File(downloadDir);
        if (!parent.exists()){
            // mkdir creates only the last folder level, so it needs the storage root to exist
            // already.
            parent.mkdir();
        }
        File file = new File(downloadDir,fileName);
        long fileLength = 0;
        if (file.exists()) {
            fileLength = file.length();
        }

        int i = 1;
        // A file at least totalLength long counts as finished, so numbered names are tried
        // instead, e.g. "a.png", then "a(1).png", then "a(2).png". The first shorter or missing
        // file is used. With an unknown length (-1) any existing file counts as taken, so the
        // first missing name is used.
        while (totalLength < 0 ? file.exists() : fileLength >= totalLength) {
            // Splits at the last dot, so "a.tar.gz" becomes "a.tar(1).gz"; a name without a dot
            // gets the suffix at its end.
            int dotIndex = fileName.lastIndexOf(".");
            String fileNameOther;
            if (dotIndex == -1) {
                fileNameOther = fileName + "(" + i + ")";
            } else {
                fileNameOther = fileName.substring(0, dotIndex)
                        + "(" + i + ")" + fileName.substring(dotIndex);
            }
            file = new File(downloadDir,fileNameOther);
            fileLength = file.length();
            i++;
        }
        // Any existing length becomes the resume offset; a 206 reply is appended from there, a
        // 200 reply rewrites the file from 0.
        task.setOffset(fileLength);
        // Saves the chosen name without the leading slash; DownloadSubscriber and cancelTask use
        // this name to find the file.
        task.setFileName(file.getName());
        return task;
    }

    /**
     * Stops the call, resets the offset, marks the task cancelled and deletes the partial file, so
     * a later start begins at byte 0.
     */
    public void cancelTask(DownloadTask2 task) {
        String downloadUrl = task.getUrl();
        cancelCall(downloadUrl);
        task.setOffset(0);
        task.setStatus("cancel");
        deleteFile(task.getFileName());

    }

    /**
     * 开始下载
     * @param downloadUrl 下载url
     */
    public void startDownload(String downloadUrl){
        // The filter drops a URL that already has a call in callMap, so a second start for a
        // running download emits nothing. The work runs on Schedulers.single(), and
        // DownloadObserver receives progress on the Android main thread.
        io.reactivex.Observable.just(downloadUrl).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) {
                return !callMap.containsKey(s);
            }
        }).map(new io.reactivex.functions.Function<String, DownloadTask2>() {
            @Override
            public DownloadTask2 apply(String s) {
                return getTaskInfo(s);
            }
        }).  map(new io.reactivex.functions.Function<DownloadTask2, DownloadTask2>() {
            @Override
            public DownloadTask2 apply(DownloadTask2 task) {
                return prepareFile(task);
            }
        }).flatMap(new io.reactivex.functions.Function<DownloadTask2, ObservableSource<DownloadTask2>>() {
            @Override
            public ObservableSource<DownloadTask2> apply(DownloadTask2 task){
                // Each task gets its own Observable, and its emissions are progress updates of
                // that same task object.
                return io.reactivex.Observable.create(new DownloadSubscriber(task));
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe(new DownloadObserver());
    }

    public boolean isDownloading(String url){
        return callMap.containsKey(url);
    }


    public void cancelCall(String url){
        Call call = callMap.get(url);
        if(call != null){
            call.cancel();
        }
        callMap.remove(url);
    }



    public class DownloadSubscriber implements ObservableOnSubscribe<DownloadTask2> {

        public DownloadTask2 task;

        public DownloadSubscriber(DownloadTask2 task) {
            this.task = task;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadTask2> e) throws Exception {
            String downloadUrl = task.getUrl();
            long completedLength = task.getOffset();
            long totalLength = task.getTotalLength();


            // Emitted once before any network I/O, so the observer sees the starting offset.
            e.onNext(task);

            InputStream in = null;
            FileOutputStream out = null;
            // Asks for the bytes from the saved offset up to the total length; offset 500 of 2000
            // gives "bytes=500-2000".
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + completedLength + "-" + totalLength)
                    .url(downloadUrl)
                    .build();
            Call call = client.newCall(request);
            // Registered before execute, so cancelCall can stop the request while it is still
            // blocked.
            callMap.put(downloadUrl, call);

            Response response = call.execute();
            // The URL leaves callMap, and the thrown IOException reaches the observer as onError.
            if (!response.isSuccessful()) {
                response.close();
                callMap.remove(downloadUrl);
                throw new IOException("Unexpected response code " + response.code());
            }
            // 206 means the server honoured the range; any other success code carries the whole
            // body, so progress restarts at 0.
            boolean append = response.code() == 206;
            if (!append) {
                completedLength = 0;
                task.setOffset(0);
            }

            File file = new File(downloadDir,task.getFileName());

            try {
                in = response.body().byteStream();
                // Append mode is used only for a partial (206) response, which starts at the saved offset.
                out = new FileOutputStream(file, append);
                byte[] buffer = new byte[2048];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    completedLength += length;
                    // The offset counts the bytes on disk so far, with one progress event per
                    // buffer of up to 2048 bytes.
                    task.setOffset(completedLength);
                    e.onNext(task);
                }
                out.flush();
                callMap.remove(downloadUrl);
            } finally {
                // Both streams are closed whether the copy finished or threw.
                FileUtils5.closeQuietly(in, out);
            }
            e.onComplete();
        }
    }
}
