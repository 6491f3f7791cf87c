package app.net;

import android.util.Log;

public class DownloadObserver2 implements Observer2<DownloadTask2> {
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
            // A retryable task is removed from the manager and marked "error". Otherwise it is
            // kept and marked "pause".
            if(DownloadManager.getInstance().isRetryable(task.getId())){
                DownloadManager.getInstance().removeTask(task.getId());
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
