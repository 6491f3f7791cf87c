/*
 * Builds its whole view tree in code, stacking children in the order added, so the video sits at
 * the bottom and the controls, bars, play button and replay panel draw above it. onMeasure sizes
 * the video and the controls' container to the video's aspect ratio, in one centered box. Full
 * screen is a flag plus hidden bars, set by enterFullscreen and exitFullscreen and reapplied by
 * the handler's message 0. The listener field may stay null, which each callback here checks.
 */
package app.net;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;

/**
 * The video of an emoji's detail screen: the video fitted to the view, its controls (a
 * VideoController) over it, a top bar with the title and a close button, a bottom bar with the
 * detail button, a play button while paused and a replay panel once it ended. The listener is told
 * of closing, of the detail button and of entering and leaving full screen.
 */
public class VideoDetailView extends FrameLayout {
    /**
     * Positions come from the player in milliseconds; onVideoClosed gets the position when close
     * is tapped.
     */
    public interface Listener {
        void onExitFullscreen(int position);

        void onVideoClosed(int position);

        void onEnterFullscreen(int position);

        void onAdClicked();
    }

    /**
     * Used only for the aspect ratio in onMeasure; negative sizes become 1280 and 720, so -1 wide
     * becomes 1280.
     */
    public final int videoWidth;
    public final int videoHeight;
    public final VideoView player;
    /**
     * Holds the controller's overlay and is sized with the player, so the controls cover just the
     * picture.
     */
    public final FrameLayout container;
    public final VideoController controller;
    public final LinearLayout toolbar;
    public final LinearLayout bottomBar;
    public final TextView detailView;
    public final ImageView playButton;
    public final LinearLayout replayPanel;
    /**
     * Fades the controls' container from fully opaque to transparent by animating its alpha.
     */
    public final Animator hideAnimator;
    /** Message 0 hides the system bars again while in full screen. */
    public final Handler handler;
    public Listener listener;
    /**
     * True between enterFullscreen and exitFullscreen; the handler reapplies full screen only
     * while it holds.
     */
    public boolean fullscreen = false;

    /** A missing size counts as 1280x720. */
    public VideoDetailView(Context context, int width, int height, String title,
                           final VideoPlaybackController.ActionListener actionListener) {
        super(context);
        videoWidth = width < 0 ? 1280 : width;
        videoHeight = height < 0 ? 720 : height;
        setBackgroundColor(Color.BLACK);
        // Bound to the main looper, so message 0 reaches enterFullscreen on the UI thread; one
        // arriving after exit is dropped since fullscreen is false, and returning true marks every
        // message handled.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 0 && fullscreen) {
                enterFullscreen();
            }
            return true;
        });

        // Added first so every later child draws over the video.
        player = new VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = new VideoController(context, actionListener);
        // The controller drives this player and reports full-screen toggles through a listener
        // holding this view.
        controller.setMediaPlayer(player, new VideoDetailFullScreenListener(this));
        controller.attachTo(container);
        player.setOnTouchListener(new PlayerTouchListener(this, controller, actionListener));
        player.setOnCompletionListener(new PlaybackCompletionListener2(this, actionListener));
        container.setOnClickListener(new AnimatedHideClickListener(this));
        hideAnimator = ObjectAnimator.ofFloat(container, "alpha", 1f, 0f);

        int padding = ScreenUtil.dpToPx(context, 8);
        toolbar = new LinearLayout(context);
        toolbar.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setText(title);
        // Weight 1 with zero width gives the title all spare width, pushing the close button to
        // the right edge.
        toolbar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView closeButton = new ImageView(context);
        loadAsset(closeButton, "dt_video_close.png");
        closeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onVideoClosed(player.getCurrentPosition());
            }
        });
        int closeSize = ScreenUtil.dpToPx(context, 24);
        toolbar.addView(closeButton, new LinearLayout.LayoutParams(closeSize, closeSize));
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        // Left 15dp, top and right 8dp, bottom 60dp, so the detail button sits well above the
        // bottom edge.
        bottomBar.setPadding(ScreenUtil.dpToPx(context, 15), padding, padding, ScreenUtil.dpToPx(context, 60));
        detailView = new TextView(context);
        detailView.setText("查看详情 ›");
        detailView.setTextColor(Color.WHITE);
        detailView.setTextSize(14);
        detailView.setGravity(Gravity.CENTER);
        detailView.setBackgroundColor(0xFFFD9E00);
        detailView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        bottomBar.addView(detailView, new LinearLayout.LayoutParams(ScreenUtil.dpToPx(context, 130), ScreenUtil.dpToPx(context, 26)));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        playButton = new ImageView(context);
        loadAsset(playButton, "dt_video_play2.png");
        playButton.setVisibility(GONE);
        // A tap hides the button, resumes playback and refreshes the controller's play/pause
        // button to the playing state.
        playButton.setOnClickListener(v -> {
            playButton.setVisibility(GONE);
            player.start();
            controller.updatePlayPauseButton();
        });
        int playSize = ScreenUtil.dpToPx(context, 90);
        addView(playButton, new LayoutParams(playSize, playSize, Gravity.CENTER));

        replayPanel = new LinearLayout(context);
        replayPanel.setOrientation(LinearLayout.VERTICAL);
        replayPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView replayImage = new ImageView(context);
        loadAsset(replayImage, "dt_video_replay.png");
        int replaySize = ScreenUtil.dpToPx(context, 64);
        replayPanel.addView(replayImage, new LinearLayout.LayoutParams(replaySize, replaySize));
        TextView replayText = new TextView(context);
        replayText.setText("重新播放");
        replayText.setTextColor(Color.WHITE);
        replayText.setTextSize(14);
        replayPanel.addView(replayText);
        replayPanel.setVisibility(GONE);
        // Tapping the panel hides it, shows the controls' container again, restarts playback and
        // tells actionListener, which may be null.
        replayPanel.setOnClickListener(v -> {
            replayPanel.setVisibility(GONE);
            container.setVisibility(VISIBLE);
            player.start();
            if (actionListener != null) {
                actionListener.onReplay();
            }
        });
        addView(replayPanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void loadAsset(ImageView view, String name) {
        try {
            // A missing or unreadable asset leaves the image empty and prints the error.
            view.setImageDrawable(new AssetDrawable(getResources(), name));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Plays the video from the position given, in milliseconds. */
    public void play(String url, final int position) {
        player.setVideoURI(Uri.parse(url));
        // The seek and start wait for the prepared callback, since a player can't seek before it
        // is prepared; the controller's button is refreshed after starting.
        player.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.seekTo(position);
            mediaPlayer.start();
            controller.updatePlayPauseButton();
        });
    }

    public void close() {
        // VideoView releases its media player here, so play must set a URI again before anything
        // plays.
        player.stopPlayback();
    }

    public void hideDetailButton() {
        // GONE rather than INVISIBLE, so the button stops taking space in the bottom bar.
        detailView.setVisibility(GONE);
    }

    /** Hides the bars, the system's as well, until exitFullscreen. */
    public void enterFullscreen() {
        fullscreen = true;
        toolbar.setVisibility(GONE);
        // The immersive flag exists from API 19; with it the bars stay hidden while the user
        // touches the screen, and older systems get only the two hiding flags.
        if (Build.VERSION.SDK_INT >= 19) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // Set on each entry, replacing any earlier listener; exitFullscreen removes it.
        setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
        controller.updateFullScreenButton();
    }

    public void exitFullscreen() {
        fullscreen = false;
        toolbar.setVisibility(VISIBLE);
        // SYSTEM_UI_FLAG_VISIBLE is zero, clearing every flag set on entry.
        setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
        setOnSystemUiVisibilityChangeListener(null);
        controller.updateFullScreenButton();
    }

    /** The video keeps its aspect ratio, as wide as the view unless that makes it too tall. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a 1280x720 video, 1080 by 1920 gives 1080 by 608, as 607.5 rounds up; 1000 by 500
        // would need 563 high, so it becomes 889 by 500.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int displayWidth = width;
        int displayHeight = Math.round((float) width * videoHeight / videoWidth);
        // A zero height skips the cap, so the size follows the width alone.
        if (height > 0 && displayHeight > height) {
            displayHeight = height;
            displayWidth = Math.round((float) height * videoWidth / videoHeight);
        }
        // Layout params change before super.onMeasure so the frame measures the player and the
        // container at the new size.
        player.getLayoutParams().width = displayWidth;
        player.getLayoutParams().height = displayHeight;
        container.getLayoutParams().width = displayWidth;
        container.getLayoutParams().height = displayHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Static accessors hand out a given view's fields and state.
     */
    public static FrameLayout getContainer(VideoDetailView view) {
        return view.container;
    }

    public static LinearLayout getReplayPanel(VideoDetailView view) {
        return view.replayPanel;
    }

    public static boolean isFullscreen(VideoDetailView view) {
        return view.fullscreen;
    }

    public static Listener getListener(VideoDetailView view) {
        return view.listener;
    }

    public static VideoView getPlayer(VideoDetailView view) {
        return view.player;
    }

    public static Animator getHideAnimator(VideoDetailView view) {
        return view.hideAnimator;
    }

    public static LinearLayout getToolbar(VideoDetailView view) {
        return view.toolbar;
    }

    public static LinearLayout getBottomBar(VideoDetailView view) {
        return view.bottomBar;
    }

    public static ImageView getPlayButton(VideoDetailView view) {
        return view.playButton;
    }

    public static TextView getDetailView(VideoDetailView view) {
        return view.detailView;
    }

    public static Handler getHandler(VideoDetailView view) {
        return view.handler;
    }
}
