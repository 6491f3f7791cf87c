/*
 * Once the MediaPlayer is prepared, seeks to the stored position in milliseconds and starts
 * playback if it is not already playing. It then clears the owner's video view prepared listener,
 * so a later prepare does not seek again.
 */
package app.net;

import android.media.MediaPlayer;

/**
 * 准备完成后跳转到指定位置并播放
 *
 */
public class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlaybackController owner;
    public final int seekPosition;

    public SeekOnPreparedListener(VideoPlaybackController controller, int i) {
        this.owner = controller;
        this.seekPosition = i;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Seeking happens before start, so playback begins at the stored position.
        mediaPlayer.seekTo(this.seekPosition);
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        VideoPlaybackController.videoViewOf(this.owner).setOnPreparedListener(null);
    }
}
