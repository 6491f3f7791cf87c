/*
 * A bottom-anchored playback bar for a MediaPlayerControl, built in code: a play/pause button,
 * elapsed time, seek bar, total time and a full-screen button. attachTo must come first, since it
 * records the container and builds the child views. setMediaPlayer supplies the player and
 * full-screen listener, and most methods do nothing while the player is null. showWithTimeout adds
 * the bar to the container and drives a MessageHandler that refreshes progress about once a second
 * and hides the bar after a delay. Key, touch and trackball input restart that delay.
 */
package app.net;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class VideoController extends FrameLayout {

    /**
     * Milliseconds the bar stays visible after the last interaction before FADE_OUT hides it.
     */
    private static final int SHOW_TIMEOUT_DELAY = 3000;
    public Context context;
    public MediaController.MediaPlayerControl player;
    public FullScreenListener fullScreenListener;
    public ImageButton playPauseButton;
    public ImageButton fullScreenButton;
    public TextView endTimeView;
    public SeekBar progressBar;
    public TextView currentTimeView;
    public ViewGroup parentView;
    public View rootView;
    public StringBuilder formatBuilder;
    public Formatter formatter;
    public boolean showing;
    public boolean dragging;
    public Handler handler = new MessageHandler(this);
    public VideoPlaybackController.ActionListener callback;

    public VideoController(Context context, VideoPlaybackController.ActionListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    // Static accessors used by the listener and handler classes.
    public static String callFormatTime(VideoController controller, int millis) {
        return controller.formatTime(millis);
    }

    public static void callTogglePlayback(VideoController controller) {
        controller.togglePlayback();
    }

    public static boolean setDragging(VideoController controller, boolean value) {
        controller.dragging = value;
        return value;
    }

    public static void callFullScreenClicked(VideoController controller) {
        controller.onFullScreenClicked();
    }

    public static Handler getMessageHandler(VideoController controller) {
        return controller.handler;
    }

    public static MediaController.MediaPlayerControl getPlayer(VideoController controller) {
        return controller.player;
    }

    public static TextView getCurrentTimeView(VideoController controller) {
        return controller.currentTimeView;
    }

    public static int callUpdateProgress(VideoController controller) {
        return controller.updateProgress();
    }

    public static boolean isDragging(VideoController controller) {
        return controller.dragging;
    }

    public static boolean isShowing(VideoController controller) {
        return controller.showing;
    }

    /**
     * Runs at the end of makeControllerView, after the child views exist. It also creates the
     * Formatter that formatTime needs, so times cannot be formatted before the views are built.
     */
    private void initControls() {
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseClickListener);
        }
        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
            fullScreenButton.setOnClickListener(fullScreenClickListener);
        }
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(seekListener);
            // The seek bar works on a 0..1000 scale, onto which updateProgress maps positions and
            // buffer percentages.
            progressBar.setMax(1000);
        }
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (player == null) return true;
        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN of a press counts, so holding or releasing a key does not
        // toggle playback again, though the event is still consumed.
        boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayback();
                showWithTimeout(SHOW_TIMEOUT_DELAY);
                if (playPauseButton != null) playPauseButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !player.isPlaying()) {
                player.start();
                updatePlayPauseButton();
                showWithTimeout(SHOW_TIMEOUT_DELAY);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && player.isPlaying()) {
                player.pause();
                updatePlayPauseButton();
                showWithTimeout(SHOW_TIMEOUT_DELAY);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys pass through untouched and do not reveal the bar.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
            return true;
        }
        // Any other key reveals the bar and restarts the hide timer before normal dispatch.
        showWithTimeout(SHOW_TIMEOUT_DELAY);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Flips between start and pause, notifies the callback if one is set, then refreshes the
     * button icon to the new state.
     */
    private void togglePlayback() {
        if (player == null) return;
        if (player.isPlaying()) {
            player.pause();
            if (callback != null) callback.onPlay();
        } else {
            player.start();
            if (callback != null) callback.onPause();
        }
        updatePlayPauseButton();
    }

    private String formatTime(int millis) {
        // Splits milliseconds into parts: 3725000 gives 3725 s, so 1 h, 2 min, 5 s and "1:02:05";
        // 65000 gives "01:05", since hours are shown only when non-zero.
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends into formatBuilder, so the builder is emptied first; otherwise
        // earlier times would prefix the result.
        this.formatBuilder.setLength(0);
        if (hours > 0) {
            return this.formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return this.formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public View.OnClickListener playPauseClickListener = new PlayPauseClickListener(this);

    public View.OnClickListener fullScreenClickListener = new ClickListener(this);

    private void onFullScreenClicked() {
        if (player == null) return;
        fullScreenListener.toggleFullScreen();
    }

    private int updateProgress() {
        // While the user drags the seek bar it is left alone, so the thumb is not pulled back
        // under the finger; the handler then sees 0 as the position.
        if (player == null || dragging) return 0;
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (progressBar != null) {
            // 1000L keeps the multiplication in long, since 3,000,000 ms times 1000 would overflow
            // int. For position 30000 of duration 120000 the bar is set to 250; a zero or unknown
            // duration leaves progress unchanged.
            if (duration > 0) progressBar.setProgress((int) (1000L * position / duration));
            int percent = player.getBufferPercentage();
            // Buffer percentage 0..100 is scaled by 10 to match the 0..1000 range, so 45 becomes
            // 450.
            progressBar.setSecondaryProgress(percent * 10);
        }
        if (endTimeView != null) endTimeView.setText(formatTime(duration));
        if (currentTimeView != null) currentTimeView.setText(formatTime(position));
        return position;
    }

    public void show() {
        showWithTimeout(SHOW_TIMEOUT_DELAY);
    }

    public View makeControllerView() {
        LinearLayout layout = new LinearLayout(context);
        // margin doubles as the outer button margin, the time text size in pixels and the seek
        // thumb diameter.
        int margin = ScreenUtils.dpToPx(12.0f);
        int padding = ScreenUtils.dpToPx(10.0f);
        // Vertical gradient behind the controls, from transparent at the top to opaque black at
        // the bottom.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0xFF000000});
        drawable.setShape(GradientDrawable.RECTANGLE);
        ViewUtil.setBackground(layout, drawable);
        layout.setPadding(0, 0, 0, ScreenUtils.dpToPx(5.0f));

        playPauseButton = new ImageButton(context);
        ViewUtil.setBackground(playPauseButton, null);
        playPauseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        playPauseButton.setPadding(0, 0, 0, 0);
        int size = ScreenUtils.dpToPx(20.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = margin;
        params.rightMargin = size;
        params.gravity = Gravity.CENTER_VERTICAL;
        playPauseButton.setLayoutParams(params);
        layout.addView(playPauseButton);

        currentTimeView = new TextView(context);
        currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, margin);
        currentTimeView.setTextColor(0xFFCBCBCB);
        params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_VERTICAL;
        currentTimeView.setLayoutParams(params);
        layout.addView(currentTimeView);

        progressBar = new SeekBar(context);
        progressBar.setProgressDrawable(ResourceUtils.getDrawableOrDefault("dt_video_progress", null));
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.WHITE);
        drawable.setSize(margin, margin);
        progressBar.setThumb(drawable);
        // Full width with weight 1 lets the seek bar take whatever space the buttons and time
        // labels leave.
        params = new LinearLayout.LayoutParams(-1, -2);
        params.weight = 1.0f;
        params.gravity = Gravity.CENTER_VERTICAL;
        progressBar.setLayoutParams(params);
        progressBar.setPadding(padding, 0, padding, 0);
        layout.addView(progressBar);

        endTimeView = new TextView(context);
        endTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, margin);
        endTimeView.setTextColor(0xFFCBCBCB);
        params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_VERTICAL;
        endTimeView.setLayoutParams(params);
        layout.addView(endTimeView);

        fullScreenButton = new ImageButton(context);
        ViewUtil.setBackground(fullScreenButton, null);
        fullScreenButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fullScreenButton.setPadding(0, 0, 0, 0);
        params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = size;
        params.rightMargin = margin;
        params.gravity = Gravity.CENTER_VERTICAL;
        fullScreenButton.setLayoutParams(params);
        layout.addView(fullScreenButton);

        rootView = layout;
        // A non-null rootView is what lets updatePlayPauseButton and updateFullScreenButton run;
        // before this they return early.
        initControls();
        return rootView;
    }

    public void showWithTimeout(int timeout) {
        // The bar is added to the container only once per showing, and only after attachTo has set
        // parentView; refreshing progress first means it appears with current values.
        if (!showing && parentView != null) {
            ViewGroup.LayoutParams layoutParams;
            updateProgress();
            if (playPauseButton != null) playPauseButton.requestFocus();
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            this.parentView.addView(this, layoutParams);
            showing = true;
        }
        updatePlayPauseButton();
        updateFullScreenButton();
        // The icon refresh and progress message run even when already showing, so every call
        // restarts polling.
        handler.sendEmptyMessage(SHOW_PROGRESS);
        Message message = handler.obtainMessage(FADE_OUT);
        // A timeout of 0 keeps the bar up until hide is called. Otherwise any pending FADE_OUT is
        // removed first, so the countdown restarts from now.
        if (timeout != 0) {
            handler.removeMessages(FADE_OUT);
            handler.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * Rebuilds the child views from scratch each time, discarding any previous ones, and remembers
     * container as the place showWithTimeout adds this bar to.
     */
    public void attachTo(ViewGroup container) {
        parentView = container;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        View controllerView = makeControllerView();
        addView(controllerView, layoutParams);
    }

    /**
     * The listener must be non-null whenever player is, since the full-screen methods call it
     * after checking only player.
     */
    public void setMediaPlayer(MediaController.MediaPlayerControl player, FullScreenListener fullScreenListener) {
        this.player = player;
        this.fullScreenListener = fullScreenListener;
        updatePlayPauseButton();
        updateFullScreenButton();
    }

    public void hide() {
        if (parentView == null) return;
        // Removing SHOW_PROGRESS ends the refresh loop; if removal throws IllegalArgumentException
        // it is logged and the bar is still marked hidden.
        try {
            parentView.removeView(this);
            handler.removeMessages(SHOW_PROGRESS);
        } catch (IllegalArgumentException e) {
            Log.w("MediaController", "already removed");
        }
        showing = false;
    }

    public void updatePlayPauseButton() {
        if (rootView == null || playPauseButton == null || player == null) return;
        if (player.isPlaying()) {
            playPauseButton.setImageDrawable(DrawableHelper.loadAssetDrawable("dt_video_pause.png", context));
        } else {
            playPauseButton.setImageDrawable(DrawableHelper.loadAssetDrawable("dt_video_play.png", context));
        }
    }

    public void updateFullScreenButton() {
        if (rootView == null || fullScreenButton == null || player == null) return;
        if (fullScreenListener.isFullScreen()) {
            fullScreenButton.setImageDrawable(DrawableHelper.loadAssetDrawable("dt_video_full_screen_leave.png", context));
        } else {
            fullScreenButton.setImageDrawable(DrawableHelper.loadAssetDrawable("dt_video_full_screen_enter.png", context));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches restart the hide timer and are consumed, so they do not reach views behind the
        // bar; trackball events below restart it but are not consumed.
        showWithTimeout(SHOW_TIMEOUT_DELAY);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        showWithTimeout(SHOW_TIMEOUT_DELAY);
        return false;
    }

    public SeekBar.OnSeekBarChangeListener seekListener = new MediaSeekListener(this);

    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) playPauseButton.setEnabled(enabled);
        if (progressBar != null) progressBar.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public interface FullScreenListener {
        boolean isFullScreen();

        void toggleFullScreen();
    }

    public static class MessageHandler extends Handler {

        /**
         * Weak, so a queued FADE_OUT or SHOW_PROGRESS does not keep a detached controller alive.
         * Messages arriving after it is collected, or before a player is set, are ignored.
         */
        public final WeakReference<VideoController> videoRef;

        public MessageHandler(VideoController video) {
            this.videoRef = new WeakReference<>(video);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoController video = videoRef.get();
            if (video == null) return;
            MediaController.MediaPlayerControl player = getPlayer(video);
            if (player == null) return;
            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    video.hide();
                    break;
                case SHOW_PROGRESS:
                    pos = callUpdateProgress(video);
                    // Polling continues only while the bar is visible, not being dragged and the
                    // player is playing, so pausing or hiding stops it until showWithTimeout
                    // restarts it.
                    if (!isDragging(video) && isShowing(video) && getPlayer(video).isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // The next update is aligned to the next whole second of playback: at
                        // position 2350 the delay is 650 ms, landing near 3000.
                        sendMessageDelayed(msg, 1000 - pos % 1000);
                    }
                    break;
            }
        }
    }

}
