/*
 * A bottom-anchored media control bar for a MediaPlayerControl, built in code: play/pause button,
 * elapsed time, seek bar, duration and full-screen toggle. setAnchorView builds the children and
 * must come before show, because showWithTimeout adds the bar to parentView only once parentView
 * is set. setMediaPlayer supplies the player and full-screen callback, without which most handlers
 * return early. A ControllerHandler processes message 1 to hide the bar after a timeout and
 * message 2 to refresh progress while playing. Touches, keys, clicks and seeking re-show the bar
 * and restart its hide timer.
 */
package app.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class VideoControllerView extends FrameLayout {
    /**
     * Passed to ViewUtil.progressDrawable to choose the seek bar's progress drawable.
     */
    public final int style;
    
    /**
     * Null until setMediaPlayer; most methods and both handler messages do nothing while it is
     * null.
     */
    public MediaController.MediaPlayerControl playerControl;
    /**
     * Container the bar adds itself to when shown; set by setAnchorView.
     */
    public ViewGroup parentView;    
    public View rootView;
        
    /**
     * True from being added to parentView until hide; stops showWithTimeout from adding the view
     * twice.
     */
    public boolean shown;
    /**
     * True while the user drags the seek bar; updateProgress skips updates and the refresh loop
     * stops rescheduling.
     */
    public boolean dragging;
    
    public ImageButton playPauseButton;
    public ImageButton fullScreenButton;
    
    public SeekBar progressBar;
    public TextView durationText;
    
    public TextView currentTimeText;
    /**
     * formatter writes into this builder, which formatTime clears before each use, so one pair
     * serves all time strings.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;
    public FullScreenListener fullScreenCallback;
    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so the view
     * must be created on a Looper thread such as the main thread.
     */
    public Handler handler = new ControllerHandler(this);
    public VideoPlaybackController.ActionListener playbackListener;
    
    public VideoControllerView(Context context, int style, VideoPlaybackController.ActionListener playbackListener) {
        super(context);                
        
        this.style = style;
        this.playbackListener = playbackListener;
    }
    
    /**
     * Lays out the children left to right in one horizontal LinearLayout; the seek bar's weight of
     * 1 gives it whatever width the fixed-size buttons and wrap-content time texts leave.
     */
    public View buildView() {
        Context context = getContext();        
        LinearLayout linearLayout = new LinearLayout(context);
        
        int padding = ScreenUtil.dpToPx(getContext(), 12);
        int sharedMargin = ScreenUtil.dpToPx(getContext(),10);
        
        // Fades from transparent at the top to opaque black at the bottom behind the controls.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x00000000, 0xFF000000 });
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                
        ViewUtil.setBackground(linearLayout, gradientDrawable);
        linearLayout.setPadding(0, 0, 0, ScreenUtil.dpToPx(getContext(), 5));

        playPauseButton = new ImageButton(context);
        ViewUtil.setBackground(playPauseButton, null);
        playPauseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);        
        playPauseButton.setPadding(0, 0, 0, 0);        
        int playPauseButtonSize = ScreenUtil.dpToPx(getContext(), 20);        
        LinearLayout.LayoutParams playPauseParams = new LinearLayout.LayoutParams(playPauseButtonSize, playPauseButtonSize);
        playPauseParams.leftMargin = padding;
        // The play/pause button's own size doubles as the gap after it, mirrored by the
        // full-screen button's left margin.
        playPauseParams.rightMargin = playPauseButtonSize;
        playPauseParams.gravity = Gravity.CENTER_VERTICAL;
        playPauseButton.setLayoutParams(playPauseParams);
        linearLayout.addView(playPauseButton);

        currentTimeText = new TextView(context);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text size is padding in raw pixels.
        currentTimeText.setTextSize(0, padding);
        currentTimeText.setTextColor(0xffcbcbcb);
        LinearLayout.LayoutParams currentTimeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentTimeParams.gravity = Gravity.CENTER_VERTICAL;
        currentTimeText.setLayoutParams(currentTimeParams);
        linearLayout.addView(currentTimeText);
                
        progressBar = new SeekBar(context);
        Drawable progressDrawable = ViewUtil.progressDrawable(getContext(), style);
        progressBar.setProgressDrawable(progressDrawable);
        GradientDrawable thumbDrawable = new GradientDrawable();
        thumbDrawable.setShape(GradientDrawable.OVAL);
        thumbDrawable.setColor(0xffffffff);
        // The thumb is a white circle padding pixels across.
        thumbDrawable.setSize(padding, padding);

        progressBar.setThumb(thumbDrawable);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.weight = 1;
        progressParams.gravity = Gravity.CENTER_VERTICAL;
        progressBar.setLayoutParams(progressParams);
        // Insets the track by sharedMargin on each side, away from the time texts.
        progressBar.setPadding(sharedMargin, 0, sharedMargin, 0);
        linearLayout.addView(progressBar);
        
        durationText = new TextView(context);
        durationText.setTextSize(0, padding);
        durationText.setTextColor(0xffcbcbcb);
        LinearLayout.LayoutParams durationParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        durationParams.gravity = Gravity.CENTER_VERTICAL;
        durationText.setLayoutParams(durationParams);
        linearLayout.addView(durationText);
        
        fullScreenButton = new ImageButton(context);
        ViewUtil.setBackground(fullScreenButton, null);

        fullScreenButton.setScaleType(ImageView.ScaleType.FIT_CENTER);        
        fullScreenButton.setPadding(0, 0, 0, 0);        
        LinearLayout.LayoutParams fullScreenParams = new LinearLayout.LayoutParams(playPauseButtonSize, playPauseButtonSize);
        fullScreenParams.leftMargin = playPauseButtonSize;
        fullScreenParams.rightMargin = padding;
        fullScreenParams.gravity = Gravity.CENTER_VERTICAL;
        fullScreenButton.setLayoutParams(fullScreenParams);
        linearLayout.addView(fullScreenButton);

        rootView = linearLayout;
        // Wires listeners only after every child exists, since initControls null-checks the
        // buttons and seek bar.
        initControls();
        return rootView;
    }           

    private void initControls() {
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseListener);
        }

        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
            fullScreenButton.setOnClickListener(fullScreenListener);
        }

        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(seekListener);
            // Progress is measured in thousandths of the duration; updateProgress and
            // onProgressChanged both scale by 1000.
            progressBar.setMax(1000);
        }

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }
    
    /**
     * removeAllViews before rebuilding means repeated calls replace the control row instead of
     * stacking copies.
     */
    public void setAnchorView(ViewGroup view) {
        parentView = view;
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                );

        removeAllViews();
        View v = buildView();
        addView(v, params);
    }

    /**
     * Icons update immediately only if buildView has already run, because both update methods
     * return early while rootView is null.
     */
    public void setMediaPlayer(MediaController.MediaPlayerControl player, FullScreenListener fullScreenListener) {
        playerControl = player;
        fullScreenCallback = fullScreenListener;
        updatePausePlay();
        updateFullScreen();
    }
    
    public void show() {
        showWithTimeout(3000);
    }
        
    /**
     * A timeout of 0 leaves the bar up until hide is called. Otherwise any pending hide is removed
     * first, so the latest call wins: show at 0 ms, tap at 2000 ms, and the bar hides at 5000 ms.
     */
    public void showWithTimeout(int timeout) {
        // updateProgress runs before adding, so the bar appears with current times rather than
        // blank texts.
        if (!shown && parentView != null) {
            updateProgress();
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(
                         LayoutParams.MATCH_PARENT,
                         LayoutParams.WRAP_CONTENT,
                         Gravity.BOTTOM
                    );

            // FrameLayout params with BOTTOM gravity put the bar at the bottom edge when
            // parentView is a FrameLayout.
            parentView.addView(this, params);
            shown = true;
        }
        
        updatePausePlay();
        updateFullScreen();
        // Starts the periodic refresh driven by message 2 in ControllerHandler.
        handler.sendEmptyMessage(2);
        
        Message msg = handler.obtainMessage(1);
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }
    
    public boolean isShowing() {
        return shown;
    }
    
    /**
     * Removing message 2 stops the refresh loop; an IllegalArgumentException during removal is
     * logged, and shown is cleared in both cases.
     */
    public void hide() {
        if (parentView == null) return;
        
        try {
            parentView.removeView(this);
            handler.removeMessages(2);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        shown = false;
    }
    
    /**
     * Uses h:mm:ss only when there is at least one hour: 3725000 ms gives 3725 s and "1:02:05",
     * while 65000 ms gives "01:05".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        // Formatter appends to formatBuilder, so it must be cleared or each string would include
        // every earlier one.
        formatBuilder.setLength(0);            
        if (hours > 0) {                
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();            
        } else {                        
            return formatter.format("%02d:%02d", minutes, seconds).toString();            
        }
    }
    
    /**
     * Returns the position in ms so the handler can schedule the next tick; returns 0 and leaves
     * the UI untouched while dragging, so the thumb follows the finger.
     */
    private int updateProgress() {
        if (playerControl == null || dragging) return 0;
        
        int positionMs = playerControl.getCurrentPosition();
        int totalMs = playerControl.getDuration();
                
        if (progressBar != null) {
            // Skips the division when the duration is not yet known (zero or negative).
            if (totalMs > 0) {
                // The long product avoids int overflow: 3000000 ms times 1000 exceeds the int
                // range. Example: 30000 of 120000 ms gives 250.
                int value = (int) (1000L * positionMs / totalMs);
                progressBar.setProgress(value);
            }            
            
            int percent = playerControl.getBufferPercentage();
            // Buffer percentage 0–100 maps onto the 0–1000 scale, so 45% becomes 450.
            progressBar.setSecondaryProgress(percent * 10);
        }
        
        if (durationText != null) {
            durationText.setText(formatTime(totalMs));
        }
            
        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(positionMs));
        }

        return positionMs;    
    }
            
    /**
     * Shows the pause icon while playing and the play icon otherwise; a new AssetDrawable is built
     * on each call, and a load failure keeps the previous image.
     */
    public void updatePausePlay() {
        if (rootView == null || playPauseButton == null) return;

        if (playerControl == null) return;

        try {
            if (playerControl.isPlaying()) {
                playPauseButton.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_video_pause.png"));
            } else {
                playPauseButton.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_video_play.png"));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * fullScreenCallback must be non-null whenever playerControl is, since it is not checked;
     * setMediaPlayer sets both together.
     */
    public void updateFullScreen() {
        if (rootView == null || fullScreenButton == null || playerControl == null) return;

        try {
            if (fullScreenCallback.isFullScreen()) {
                fullScreenButton.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_video_full_screen_leave.png"));
            } else {
                fullScreenButton.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_video_full_screen_enter.png"));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    private void toggleFullScreen() {
        if (playerControl == null) return;
        fullScreenCallback.toggleFullScreen();        
    }
    
    /**
     * Toggles playback, then restarts the 3 second hide timer.
     */
    public OnClickListener playPauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            doPlayPause();
            showWithTimeout(3000);
        }
    };

    /**
     * Chooses pause or start from the player's current state, then refreshes the button icon.
     */
    private void doPlayPause() {
        if (playerControl == null) return;
                
        if (playerControl.isPlaying()) {
            playerControl.pause();
            if (playbackListener != null)
                playbackListener.onPlay();
        } else {
            playerControl.start();
            if (playbackListener != null)
                playbackListener.onPause();
        }
        
        updatePausePlay();
    }
            
    public OnClickListener fullScreenListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleFullScreen();
            showWithTimeout(3000);
        }
    };
    
    /**
     * While dragging, the bar stays up and the refresh loop is paused, so periodic updates cannot
     * move the thumb.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override   
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps the bar visible for the length of any realistic drag.
            showWithTimeout(60 * 60 * 1000);
            
            dragging = true;
            
            handler.removeMessages(2);               
        }
        
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // setProgress from updateProgress also fires this callback with fromuser false;
            // ignoring those calls keeps refreshes from triggering seeks.
            if (playerControl == null || !fromuser) {
                return;
            }
            
            // Maps the 0–1000 value back to ms: progress 250 of a 120000 ms video seeks to 30000
            // ms.
            long newposition = ((long) playerControl.getDuration() * progress) / 1000L;
            playerControl.seekTo((int) newposition);
            
            if (currentTimeText != null)
                currentTimeText.setText(formatTime((int) newposition));
        }
        
        @Override
        public void onStopTrackingTouch(SeekBar bar) {        
            // Clears dragging before updateProgress, which otherwise returns early, then restores
            // the 3 second timeout and restarts the refresh loop.
            dragging = false;
            updateProgress();
            updatePausePlay();            
            showWithTimeout(3000);
                    
            handler.sendEmptyMessage(2);
        }
    };
    
    /**
     * Consumes every key while no player is set. Volume keys pass through without re-showing the
     * bar; back and menu hide it; other keys re-show it and use default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (playerControl == null) return true;
        
        int keyCode = event.getKeyCode();
        // Acting only on the first ACTION_DOWN means a held key toggles once, not on every repeat
        // or on key-up.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
                
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPlayPause();
                showWithTimeout(3000);
                if (playPauseButton != null)
                    playPauseButton.requestFocus();
            }
            return true;
        } 
            
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !playerControl.isPlaying()) {
                playerControl.start();
                updatePausePlay();
                showWithTimeout(3000);
            }
            return true;
        } 
            
        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
        || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && playerControl.isPlaying()) {
                playerControl.pause();
                updatePausePlay();
                showWithTimeout(3000);
            }
            return true;
        }
            
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown)
                hide();            
            
            return true;
        } 
        
        showWithTimeout(3000);
        
        return super.dispatchKeyEvent(event);
    }       
    
    /**
     * Static and holding the view weakly, so pending delayed messages do not keep a detached
     * controller alive; messages are dropped once it is collected or has no player.
     */
    public static class ControllerHandler extends Handler {
        public final WeakReference<VideoControllerView> reference;
        
        public ControllerHandler(VideoControllerView controllerView) {
            reference = new WeakReference<VideoControllerView>(controllerView);
        }
        
        @Override
        public void handleMessage(Message msg) {
            VideoControllerView controllerView = reference.get();
            if (controllerView == null || controllerView.playerControl == null) return;
            
            switch (msg.what) {
                // 1: hide the controller after the timeout
                case 1:
                    controllerView.hide();
                    break;
                    
                // 2: refresh progress, repeated each second while playing
                case 2:                    
                    int pos = controllerView.updateProgress();
                    // The loop stops while dragging, hidden or paused; showWithTimeout and
                    // onStopTrackingTouch restart it.
                    if (!controllerView.dragging && controllerView.shown
                        && controllerView.playerControl.isPlaying()) {
                        msg = obtainMessage(2);
                        // Aligns the next refresh to the next whole playback second: at 2300 ms
                        // the delay is 700 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }    
                    break;
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps on the bar from reaching views behind it, while
        // restarting the hide timer.
        showWithTimeout(3000);
        return true;
    }
    
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        showWithTimeout(3000);
        return false;
    }
    
    /**
     * Only the play/pause button and seek bar follow this flag; the full-screen button keeps its
     * own state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }
    
    /**
     * Host-side full-screen state: isFullScreen picks the button icon, and toggleFullScreen runs
     * when the button is clicked.
     */
    public static interface FullScreenListener {
        public boolean isFullScreen();
        public void toggleFullScreen();
    }
}
