package app.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

/**
 * Finishes an {@link Activity} after {@link #INACTIVITY_TIMEOUT} without activity while the
 * device is not plugged in. Each restart of the timer (see {@link #startInactivityTask()})
 * cancels the previous one.
 */
public class ActivityIdleMonitor {
    public static final String TAG = "yo0";
    /**
     * 5 minutes, or 300000 ms.
     */
    public static final long INACTIVITY_TIMEOUT = 5L * 60 * 1000;		// Timeout inactivity

    public Activity activity;
    public AsyncTask<Object, Object, Object> inactivityTask;
    public BroadcastReceiver powerReceiver;
    public boolean receiverRegistered;

    public ActivityIdleMonitor(Activity activity) {
        this.activity = activity;
        powerReceiver = new PowerStatusReceiver();		// Battery status broadcast receiver
        receiverRegistered = false;
        // The timer starts at construction, before any receiver is registered.
        startInactivityTask();
    }

    // Cancels the inactivity task.
    public synchronized void cancelInactivityTask() {
        if (inactivityTask != null) {
            // cancel(true) interrupts the sleeping thread, so doInBackground skips finish().
            inactivityTask.cancel(true);
            inactivityTask = null;
        }
    }

    /**
     * Starts inactivity task.
     */
    @SuppressLint("NewApi")
    public synchronized void startInactivityTask() {
        // Cancelling first keeps at most one timer sleeping at a time.
        cancelInactivityTask();
        inactivityTask = new InactivityTask();
        // From Honeycomb on, execute() runs tasks serially; the thread pool keeps this long sleep
        // from holding up other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            inactivityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            inactivityTask.execute();
        }
    }

    // Cancels the inactivity task and unregisters the battery status receiver.
    public synchronized void unregisterPowerReceiver() {
        cancelInactivityTask();
        // Unregistering a receiver that is not registered throws, so the flag guards the call.
        if (receiverRegistered) {
            activity.unregisterReceiver(powerReceiver);
            receiverRegistered = false;
        } else {
            Log.w(TAG, "PowerStatusReceiver was never registered?");
        }
    }

    // Registers the battery status receiver and restarts the inactivity task.
    public synchronized void registerPowerReceiver() {
        if (receiverRegistered) {
            Log.w(TAG, "PowerStatusReceiver was already registered?");
        } else {
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once
            // and onReceive may immediately cancel the timer.
            activity.registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            receiverRegistered = true;
        }
        // Restarts the timer even when the receiver was already registered.
        startInactivityTask();
    }

    // Waits for the timeout, then finishes the activity unless it was cancelled first.
    public class InactivityTask extends AsyncTask<Object, Object, Object> {
        @Override
        public Object doInBackground(Object... objects) {
            try {
                Thread.sleep(INACTIVITY_TIMEOUT);
                Log.i(TAG, "Finishing activity due to inactivity");
                // Reached only when the full sleep ends without an interrupt.
                activity.finish();
            } catch (InterruptedException interrupted) {
                // continue
            }
            return null;
        }
    }

    // Restarts the inactivity timer when the device is unplugged and cancels it while on power.
    public class PowerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Check if we are plugged in or not
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // EXTRA_PLUGGED is 0 on battery; the -1 default for a missing extra also counts as
                // unplugged.
                boolean notPlugged = plugged <= 0;
                if (notPlugged) {
                    // restart the inactivity timer when not on power
                    startInactivityTask();
                } else {
                	// If we are connected to power, stop the inactivity task
                    cancelInactivityTask();
                }
            }
        }
    }

    /**
     * Pauses inactivity timer.
     */
    public void pauseInactivityTimer() {
        // The receiver stays registered, so the next unplugged battery broadcast starts the timer
        // again.
        cancelInactivityTask();
    }

}
