/*
 * Gets the old and new state, so a listener can act on particular transitions.
 */
package app.net;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Told of each change of a RefreshController's state.
 */
public interface RefreshBase {
    void onStateChanged(@NonNull RefreshController refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
