package app.net;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AndroidLogger implements LogPrinter {
    public static final String DEFAULT_TAG = "NO_TAG";

    @Override
    public void println(int priority, @Nullable String tag, @NonNull String msg) {
        // Every message is recorded before printing. A null tag is replaced by the default tag.
        LogUtils2.record(msg);
        Log.println(priority, tag == null ? "NO_TAG" : tag, msg);
    }
}
