package app.net;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.LogStrategy;

public class AndroidLogger implements LogStrategy {
    public static final String DEFAULT_TAG = "NO_TAG";

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String msg) {
        // A null message throws before anything is printed. A null tag is replaced by the default
        // tag.
        LogUtils.checkNotNull(msg);
        Log.println(priority, tag == null ? "NO_TAG" : tag, msg);
    }
}
