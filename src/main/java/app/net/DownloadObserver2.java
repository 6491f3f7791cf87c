package app.net;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DownloadObserver2 implements Observer<DownloadTask2> {
    public Disposable subscription;
        public DownloadTask2 task;

        @Override
        public void onNext(DownloadTask2 task) {
            this.task = task;
            task.setState("download");
        }

        @Override
        public void onComplete() {
            Log.d("My_Log", "onComplete");
          // onComplete can arrive without any onNext, so task may still be null here.
          if(task != null){
            task.setState("over");
          }
        }

        @Override
        public void onError(Throwable e) {
            Log.d("My_Log", "onError");
            // onError can arrive without any onNext, so task may still be null here.
            if(task == null) return;
            // A task still downloading has its call cancelled and is marked "error". Otherwise it
            // is marked "pause".
            if(DownloadManager.getInstance().isDownloading(task.getUrl())){
                DownloadManager.getInstance().cancelCall(task.getUrl());
                task.setState("error");
            }else{
                task.setState("pause");
            }

        }

        @Override
        public void onSubscribe(Disposable d) {
            subscription = d;
        }
    }
