package app.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.valnezo.app.scheduler.BackgroundScheduler;

/**
 * Adapts a map-based load result into a list for a wrapped LoadCallback. On success it builds a
 * list in the order of the requested keys. Both success and error are delivered through
 * BackgroundScheduler.runOnMain. The host field is stored but not read in this class.
 */
public class MapListCallback implements LoadCallback<HashMap<String, EmojiPackageInfo2>> {
    public final LoadCallback callback;
    public final EmojiPackageManager host;
    public final ArrayList keys;

    public MapListCallback(EmojiPackageManager host, ArrayList keys, LoadCallback callback) {
        this.host = host;
        this.keys = keys;
        this.callback = callback;
    }

    public void onSuccess(HashMap<String, EmojiPackageInfo2> info) {
        // The fields are copied into locals that the lambdas capture.
        ArrayList keys = this.keys;
        LoadCallback callback = this.callback;
        BackgroundScheduler.runOnMain(() -> {
            // The result always has one entry per key. A key missing from the map adds null, and
            // duplicate keys repeat their value. For example, keys [a, b] with the map {b: x} give
            // [null, x].
            ArrayList result = new ArrayList(keys.size());
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                result.add((EmojiPackageInfo2) info.get((String) it.next()));
            }
            callback.onSuccess(result);
        });
    }

    public void onError(int errorType, String message) {
        LoadCallback callback = this.callback;
        // Errors go through BackgroundScheduler.runOnMain just as successes do, with the same arguments.
        BackgroundScheduler.runOnMain(() -> callback.onError(errorType, message));
    }
}
