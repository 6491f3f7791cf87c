/*
 * The listener receives the controller that began loading more.
 */
package app.net;

import androidx.annotation.NonNull;

/**
 * Told when a RefreshController starts to load more.
 */
public interface LifecycleEventSource {
    void onLoadMore(@NonNull RefreshController refreshLayout);
}
