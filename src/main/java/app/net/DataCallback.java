package app.net;

import io.reactivex.CompletableObserver;
import io.reactivex.annotations.NonNull;

/**
 * Delivers one event per call; the event is annotated non-null.
 */
public interface DataCallback {
    void onDataReceived(@NonNull CompletableObserver event);
}
