package app.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A log output of LogDispatcher: it says whether it takes a priority and tag, and prints. */
public interface ResponseListener {

    boolean shouldRetry(int priority, @Nullable String tag);

    void onError(int priority, @Nullable String tag, @NonNull String message);
}
