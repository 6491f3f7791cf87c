/*
 * Keeps one process-wide hub, built on the application context, that holds receivers and their
 * filters in two lists sharing indexes. Registration, removal and sending are synchronized on the
 * hub, so a send never sees the lists half-changed. Delivery is posted to the main looper, so
 * onReceive never runs inside sendBroadcast itself.
 */
package app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Broadcasts inside the app (the emoji packages' add and remove notices): each goes, on the main
 * thread, to the receivers registered here whose filter matches its action.
 */
public class BroadcastHub {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static BroadcastHub instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
    private final ArrayList<IntentFilter> filters = new ArrayList<>();

    private BroadcastHub(Context context) {
        this.context = context;
    }

    public static synchronized BroadcastHub getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, because the hub lives as long as
            // the process and outlasts any activity that asks for it first.
            instance = new BroadcastHub(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The receiver and its filter go in at the same index. Registering one receiver twice adds two
     * entries, so it gets each match twice.
     */
    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        int index;
        // Every entry for the receiver is removed, each with the filter at the same index, so the
        // two lists stay aligned.
        while ((index = receivers.indexOf(receiver)) >= 0) {
            receivers.remove(index);
            filters.remove(index);
        }
    }

    public synchronized void sendBroadcast(final Intent intent) {
        for (int i = 0; i < receivers.size(); i++) {
            if (filters.get(i).hasAction(intent.getAction())) {
                final BroadcastReceiver receiver = receivers.get(i);
                // Each match is posted on its own, and all of them share the same intent object.
                mainHandler.post(() -> receiver.onReceive(context, intent));
            }
        }
    }
}
