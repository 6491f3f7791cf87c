/*
 * Callback contract that receives an Android Context together with a RefreshController to set up.
 */
package app.net;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ContextInitializer {
    void initialize(@NonNull Context context, @NonNull RefreshController controller);
}
