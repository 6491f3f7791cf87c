package app.net;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DownloadObserver implements Observer<DownloadTask2> {

    public Disposable subscription;
    public DownloadTask2 task;

    @Override
    public void onSubscribe(Disposable d) {
        subscription = d;
    }

    @Override
    public void onNext(DownloadTask2 downloadTask) {
        task = downloadTask;
        task.setState("download");
    }

    @Override
    public void onError(Throwable e) {
        Log.d("My_Log", "onError");
        // task is null if the chain failed before onNext; there is nothing to mark then.
        if (task == null) {
            return;
        }
        // An active download is cancelled and marked error; otherwise the task is marked paused.
        if (DownloadManager.getInstance().isDownloading(task.getUrl())) {
            DownloadManager.getInstance().cancelCall(task.getUrl());
            task.setState("error");
        } else {
            task.setState("pause");
        }
    }

    @Override
    public void onComplete() {
        Log.d("My_Log", "onComplete");
        // onComplete can arrive without any onNext, leaving task null.
        if (task != null) {
            task.setState("over");
        }
    }
}
