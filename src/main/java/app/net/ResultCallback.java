/*
 * Callback that receives a status code, an optional message and non-null data.
 */
package app.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultCallback {
    void onResult(int code, @Nullable String message, @NonNull String data);
}
