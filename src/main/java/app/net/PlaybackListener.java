/*
 * Callback contract for a playback component; each call passes the EnabledSetter or AppConfig
 * involved, plus the event's values, such as a position with its buffered amount or a progress
 * count against a total.
 */
package app.net;

public interface PlaybackListener extends ComposedListener, RefreshBase {
    void onPlayingChanged(EnabledSetter enabledSetter, boolean isPlaying);

    void onSizeChanged(AppConfig appConfig, int width, int height);

    void onFrameChanged(AppConfig appConfig, boolean forward, float speed, int frame, int step, int fps);

    void onVisibilityChanged(AppConfig appConfig, boolean visible);

    void onPositionChanged(AppConfig appConfig, int position, int buffered);

    void onLayoutChanged(EnabledSetter manager, boolean visibility, float visibleAreaRatio, int visualPosition,
                         int width, int height);

    void onBufferChanged(EnabledSetter manager, int progress, int total);

    void onProgressChanged(EnabledSetter manager, int progress, int total);
}
