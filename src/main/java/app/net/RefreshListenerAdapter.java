/*
 * Implements the PlaybackListener callbacks as empty methods: buffer, frame, layout, playing,
 * position, progress, size, visibility, refresh-state, refresh and load-more events. A subclass
 * can override only the events it cares about, and any call left unoverridden does nothing.
 */
package app.net;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public class RefreshListenerAdapter implements PlaybackListener {
    @Override
    public void onBufferChanged(EnabledSetter setter, int buffer, int ms) {

    }

    @Override
    public void onFrameChanged(AppConfig appConfig, boolean visiable, float futureProg, int mTimeTime, int mRvRect, int X) {

    }

    @Override
    public void onLayoutChanged(EnabledSetter setter, boolean visiable, float futureProg, int mTimeTime, int mRvRect, int X) {

    }

    @Override
    public void onPlayingChanged(EnabledSetter setter, boolean playing) {

    }

    @Override
    public void onPositionChanged(AppConfig appConfig, int vw, int vh) {

    }

    @Override
    public void onProgressChanged(EnabledSetter setter, int progress, int secondaryProgress) {

    }

    @Override
    public void onSizeChanged(AppConfig appConfig, int width, int height) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshController refreshController, @NonNull RefreshState refreshState, @NonNull RefreshState refreshState1) {

    }

    @Override
    public void onVisibilityChanged(AppConfig appConfig, boolean visibility) {

    }

    /**
     * The refresh and load-more callbacks receive the RefreshController, while the playback ones
     * receive an EnabledSetter or an AppConfig.
     */
    @Override
    public void onRefresh(@NonNull RefreshController refreshController) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshController refreshController) {

    }
}
