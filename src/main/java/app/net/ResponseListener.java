/*
 * Each output is asked shouldRetry first and gets onError only if it said yes; the tag may be null
 * in both.
 */
package app.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A log output that LogDispatcher hands each message to (Logger's LogAdapter): shouldRetry says
 * whether it takes a message of this priority and tag, onError prints it.
 */
public interface ResponseListener {
    boolean shouldRetry(int priority, @Nullable String tag);

    void onError(int priority, @Nullable String tag, @NonNull String message);
}
