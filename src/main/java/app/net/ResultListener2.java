/*
 * Receives the controller itself, so one listener can serve several.
 */
package app.net;

import androidx.annotation.NonNull;

/**
 * Told when a RefreshController starts to refresh.
 */
public interface ResultListener2 {
    void onRefresh(@NonNull RefreshController refreshLayout);
}
