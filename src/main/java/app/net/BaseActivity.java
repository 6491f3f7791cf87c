/*
 * Base activity that routes lifecycle and click events into overridable hooks. onCreate runs the
 * abstract init, then starts a background thread around a MessageRunnable for this activity, then
 * onWorkerA, onWorkerB and onPreCreate, in that order. onDestroy runs onPostDestroy before the
 * platform teardown. The static WeakActivityRef, set by initWeakRef, lets other code reach the
 * activity that last called it without keeping it alive.
 */
package app.net;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends Activity implements View.OnClickListener, Callback3 {
    public static WeakActivityRef sWeakRef;

    public static Handler sHandler = new ActivityHandler();

    private void startWorkers() {
        // The thread starts before the two hooks below run, so MessageRunnable may execute at the
        // same time as them.
        new Thread(new MessageRunnable(this)).start();
        onWorkerA();
        onWorkerB();
    }

    public static WeakActivityRef getWeakRef() {
        return sWeakRef;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public void initWeakRef() {
        sWeakRef = new WeakActivityRef(this);
    }

    /** Runs in onCreate, before the workers start. */
    public abstract void init();

    public void onWorkerA() { }

    public void onWorkerB() { }

    public void onWeakRefCallback() { }

    public void onPreCreate() { }

    public void onPostDestroy() { }

    public void onViewClicked(View view) { }

    @Override
    public void onClick(View view) {
        onViewClicked(view);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        init();
        startWorkers();
        onPreCreate();
    }

    @Override
    public void onDestroy() {
        onPostDestroy();
        super.onDestroy();
    }

    public static class WeakActivityRef {
        public WeakReference<BaseActivity> activityRef = null;

        public WeakActivityRef(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void callActivity() {
            // If the activity has been garbage collected, get returns null and nothing is called.
            final BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.onWeakRefCallback();
            }
        }
    }
}
