/*
 * Callback that receives a non-null RefreshController when a result is ready.
 */
package app.net;

import androidx.annotation.NonNull;

public interface LifecycleBinder {

    void onResult(@NonNull RefreshController controller);
}
