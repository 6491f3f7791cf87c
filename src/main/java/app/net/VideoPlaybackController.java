/*
 * Shows a video inside a black panel with its own overlay: close button, title, centered play
 * button, replay panel and a details button. onMeasure fits the video to the panel width, keeping
 * its aspect ratio, or to the height for tall portrait videos. It stores the result in
 * displayWidth and displayHeight, which onLayout then uses to center the video. Listener classes
 * get this view at construction and read or write its state through the static accessors.
 * Full-screen mode hides the title, close button and system bars, and UiHideHandler re-applies it
 * on message 0 while fullScreen stays set.
 */
package app.net;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class VideoPlaybackController extends ViewGroup {
    /**
     * Source size, used only for its height/width ratio in onMeasure; it stays 1280x720 until
     * setVideoData supplies a size.
     */
    public int videoWidth = 1280;
    public int videoHeight = 720;
    public final TouchPlayerView videoView;
    public final FrameLayout container;
    public final ImageView closeButton;
    public final ImageView playButton;
    public final LinearLayout replayPanel;
    /**
     * Set only by enterFullScreen and cleared only by exitFullScreen; UiHideHandler acts on
     * message 0 only while it is true.
     */
    public boolean fullScreen = false;
    /**
     * prepared and completed are written from listener classes through setPreparedOf and
     * setCompletedOf; this class's own methods only read them.
     */
    public boolean prepared;
    public boolean completed;
    public final TextView titleView;
    public final InputBarView detailContainer;
    public final TextView detailText;
    /**
     * The constructor hands its argument straight to the controller bar, touch listener and
     * completion listener, so reassigning this field later does not reach those objects.
     */
    public ActionListener actionListener;
    public PlayerCallback callback;
    /**
     * Bound to the main looper, and it holds this view only through a weak reference, so queued
     * messages do not keep the view reachable.
     */
    public UiHideHandler uiHandler = new UiHideHandler(this);
    /**
     * The size the video is drawn at, set in onMeasure and read in onLayout; both are 0 until the
     * first measure pass.
     */
    public int displayWidth;
    public int displayHeight;
    public JSONObject videoInfo;

    /**
     * Start and stop notifications, with a playback position in the At variants; listener classes
     * fetch the instance through callbackOf.
     */
    public interface PlayerCallback {
        void onStart();

        void onStartAt(int position);

        void onStop();

        void onStopAt(int position);
    }

    public static class UiHideHandler extends Handler {
        public WeakReference<VideoPlaybackController> ownerRef;

        public UiHideHandler(VideoPlaybackController owner) {
            super(Looper.getMainLooper());
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlaybackController owner = ownerRef.get();
            if (owner != null) {
                if (msg.what == 0 && owner.fullScreen) {
                    owner.enterFullScreen();
                }
            }
        }
    }

    /**
     * Children are added in drawing order: video, the container that anchors the controller bar,
     * close button, play button, replay panel, title, then details button. Each later view draws
     * over the ones before it.
     */
    public VideoPlaybackController(Context context, ActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
        this.setBackgroundColor(Color.BLACK);
        container = new FrameLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new TouchPlayerView(context);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(videoView);
        // The controller bar is anchored to container, drives videoView and reaches this view
        // through PlaybackControlAdapter. It is then set as videoView's controller and shown right
        // away with a 500 timeout.
        VideoControllerView controllerView = new VideoControllerView(context, DrawableResources.getInstance().progressDrawableId, actionListener);
        controllerView.setAnchorView(container);
        controllerView.setMediaPlayer(videoView, new PlaybackControlAdapter(this));
        controllerView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        controllerView.showWithTimeout(500);
        videoView.setController(controllerView);
        videoView.setOnTouchListener(new VideoTouchListener(this, controllerView, actionListener));
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this, actionListener));
        addView(container);
        closeButton = new ImageView(context);

        // A failed asset load leaves the button without an image; the exception is printed and
        // construction goes on, as for the other two images.
        try {
            closeButton.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_video_close.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        closeButton.setOnClickListener(new VideoPlayClickListener(this));
        this.addView(closeButton);
        playButton = new ImageView(context);

        try {
            playButton.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_video_play2.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        playButton.setOnClickListener(new PanelClickListener(this));
        addView(playButton);
        // The play button and replay panel start hidden; listener classes reach them through
        // playButtonOf and replayPanelOf.
        playButton.setVisibility(GONE);
        replayPanel = new LinearLayout(context);
        replayPanel.setOrientation(LinearLayout.VERTICAL);
        ImageView replayImageView = new ImageView(context);

        try {
            replayImageView.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_video_replay.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        replayPanel.addView(replayImageView, new LinearLayout.LayoutParams(ScreenUtil.dpToPx(context, 64), ScreenUtil.dpToPx(context, 64)));
        TextView replayTextView = new TextView(context);
        replayTextView.setTextSize(14);
        replayTextView.setText("重新播放");
        // 17 is Gravity.CENTER, and a colour of -1 is opaque white.
        replayTextView.setGravity(17);
        replayTextView.setTextColor(-1);
        LinearLayout.LayoutParams replayTextLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 1 is Gravity.CENTER_HORIZONTAL.
        replayTextLp.gravity = 1;
        replayTextLp.topMargin = ScreenUtil.dpToPx(context, 4);
        replayPanel.addView(replayTextView, replayTextLp);
        this.addView(replayPanel);
        replayPanel.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // Unit 0 is pixels, because spToPx has already converted the 16sp size.
        titleView.setTextSize(0, ScreenUtil.spToPx(this.getContext(), 16));
        this.addView(titleView);
        detailContainer = new InputBarView(context);
        detailContainer.setFillColor(-156160, true);
        detailContainer.setCornerRadius(4.0F);
        detailContainer.setStrokeColor(-156160, true);
        detailText = new TextView(context);
        detailText.setText("查看详情 ›");
        detailText.setTextColor(-1);
        detailText.setGravity(17);
        detailText.setTextSize(14);
        detailText.setSingleLine();
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 13 is RelativeLayout.CENTER_IN_PARENT, which centres the label in the button.
        textLp.addRule(13);
        detailContainer.addView(detailText, textLp);
        addView(detailContainer);
        detailContainer.setOnClickListener(new OwnerClickListener(this));
    }

    public static boolean isFullScreenOf(VideoPlaybackController owner) {
        return owner.fullScreen;
    }

    /**
     * The setters used by listener classes return the value they store, so a call can sit inside
     * an expression or condition.
     */
    public static boolean setCompletedOf(VideoPlaybackController owner, boolean completed) {
        owner.completed = completed;
        return completed;
    }

    public static TouchPlayerView videoViewOf(VideoPlaybackController owner) {
        return owner.videoView;
    }

    public static boolean setPreparedOf(VideoPlaybackController owner, boolean prepared) {
        owner.prepared = prepared;
        return prepared;
    }

    public static PlayerCallback callbackOf(VideoPlaybackController owner) {
        return owner.callback;
    }

    public static ImageView playButtonOf(VideoPlaybackController owner) {
        return owner.playButton;
    }

    public static boolean isPreparedOf(VideoPlaybackController owner) {
        return owner.prepared;
    }

    public static LinearLayout replayPanelOf(VideoPlaybackController owner) {
        return owner.replayPanel;
    }

    public static JSONObject videoInfoOf(VideoPlaybackController owner) {
        return owner.videoInfo;
    }

    public static ActionListener actionListenerOf(VideoPlaybackController owner) {
        return owner.actionListener;
    }

    public static UiHideHandler uiHandlerOf(VideoPlaybackController owner) {
        return owner.uiHandler;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Sets no video source; it only installs an OnPreparedStartListener carrying startPosition,
     * start and detail. setVideoPath also sets a prepared listener, so when both are called, the
     * later call supplies the listener videoView was given last.
     */
    public void prepareVideo(final int startPosition, final boolean start, final boolean detail) {
        videoView.setOnPreparedListener(new OnPreparedStartListener(this, start, startPosition, detail));
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setVideoPath(String videoPath, final int startPosition) {
        // Uri.parse takes the string as given without checking it; SeekOnPreparedListener receives
        // this view and startPosition.
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setOnPreparedListener(new SeekOnPreparedListener(this, startPosition));
    }

    /**
     * Sizes of zero or less (unknown) fall back to 1280x720.
     */
    public void setVideoData(String title, int width, int height) {
        if (width <= 0) {
            width = 1280;
        }

        if (height <= 0) {
            height = 720;
        }

        // E.g. setVideoData(t, 0, 1080) stores 1280x1080.
        videoWidth = width;
        videoHeight = height;
        titleView.setText(title);
    }

    public boolean isCompleted() {
        return completed;
    }

    public void hideDetailButton() {
        detailContainer.setVisibility(GONE);
    }

    public void pauseVideo() {
        videoView.pause();
    }

    public void enterFullScreen() {
        fullScreen = true;
        titleView.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        // Flags depend on API level. From 19 up, IMMERSIVE is added so the hidden bars stay hidden
        // while the user interacts. From 16 up, the status bar is hidden too. From 14 up, only the
        // navigation bar is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE);
        } else if (Build.VERSION.SDK_INT >= 16) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 14) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        if (Build.VERSION.SDK_INT >= 14) {
            // Registered on every call, replacing any earlier listener on this view;
            // exitFullScreen removes it.
            setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        }

    }

    public void exitFullScreen() {
        fullScreen = false;
        titleView.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT >= 11) {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag enterFullScreen set.
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            setOnSystemUiVisibilityChangeListener(null);
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions depend on displayWidth and displayHeight from onMeasure, which setVideoData can
        // change while this view's bounds stay, so they are recomputed on every pass.
        int padding = ScreenUtil.dpToPx(getContext(), 24);
        int innerPadding = ScreenUtil.dpToPx(this.getContext(), 8);
        int textInnerPadding = ScreenUtil.dpToPx(this.getContext(), 15);
        int playButtonSize = ScreenUtil.dpToPx(getContext(), 90);
        int detailContainerWidth = ScreenUtil.dpToPx(getContext(), 130);
        int detailContainerHeight = ScreenUtil.dpToPx(getContext(), 26);
        int replayImageSize = ScreenUtil.dpToPx(getContext(), 64);
        int replayPanelHeight = ScreenUtil.dpToPx(getContext(), 64 + 4 + 20);
        int panelWidth = right - left;
        int panelHeight = bottom - top;
        // Centers the video. E.g. a 1280x720 video in a 1080x1920 panel is drawn 1080x608, giving
        // padVertical round(1312/2) = 656 and padHorizontal 0. When the video is larger than the
        // panel, the padding turns negative and the video overflows both edges equally.
        int padVertical = Math.round((float) (panelHeight - this.displayHeight) / 2.0F);
        int padHorizontal = Math.round((float) (panelWidth - displayWidth) / 2.0F);
        videoView.layout(padHorizontal, padVertical, padHorizontal + displayWidth, padVertical + displayHeight);
        // container spans the visible video area, clipped to the panel when the video is taller,
        // matching how onMeasure sized it.
        if (displayHeight > panelHeight) {
            container.layout(0, 0, panelWidth, panelHeight);
        } else {
            container.layout(0, padVertical, panelWidth, padVertical + displayHeight);
        }

        // The close button's top sits innerPadding below the video's top, clamped to innerPadding
        // from the panel top when padVertical is negative. The button is a padding-sized square
        // set in innerPadding from the right.
        int closeTop = padVertical + innerPadding;
        if (closeTop < innerPadding) {
            closeTop = innerPadding;
        }

        closeButton.layout(right - padding - innerPadding, closeTop, right - innerPadding, closeTop + padding);
        closeTop = padVertical + innerPadding;
        if (closeTop < innerPadding) {
            closeTop = innerPadding;
        }

        // The title shares the close button's top and is laid out padding*2 tall, starting at
        // innerPadding.
        titleView.layout(innerPadding, closeTop, textInnerPadding + titleView.getMeasuredWidth(), closeTop + padding * 2);
        // padVertical and padHorizontal are reused from here, with padVertical holding each view's
        // left x and padHorizontal its top y. E.g. in a 1080x1920 panel, a 270px play button goes
        // at (405, 825).
        padVertical = (panelWidth - playButtonSize) / 2;
        padHorizontal = (panelHeight - playButtonSize) / 2;
        playButton.layout(padVertical, padHorizontal, padVertical + playButtonSize, padHorizontal + playButtonSize);
        // The details button's top is at three quarters of the panel height, e.g. 1440 in a
        // 1920-pixel panel.
        padVertical = panelHeight * 3 / 4;
        detailContainer.layout(textInnerPadding, padVertical, textInnerPadding + detailContainerWidth, padVertical + detailContainerHeight);
        // The replay panel is 64dp wide and 88dp tall (64dp image, 4dp margin, 20dp for the
        // label), and it is centered like the play button.
        padVertical = (panelWidth - replayImageSize) / 2;
        padHorizontal = (panelHeight - replayPanelHeight) / 2;
        replayPanel.layout(padVertical, padHorizontal, padVertical + replayImageSize, padHorizontal + replayPanelHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own size from the specs, and that size is the panel the
        // video is fitted to below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int closeButtonSize = ScreenUtil.dpToPx(getContext(), 24);
        int innerPadding = ScreenUtil.dpToPx(getContext(), 8);
        int titleTextHPadding = ScreenUtil.dpToPx(getContext(), 15);
        int playButtonSize = ScreenUtil.dpToPx(getContext(), 90);
        int detailContainerWidth = ScreenUtil.dpToPx(getContext(), 130);
        int detailContainerHeight = ScreenUtil.dpToPx(getContext(), 26);
        int replayImageSize = ScreenUtil.dpToPx(getContext(), 64);
        int replayPanelHeight = ScreenUtil.dpToPx(getContext(), 64 + 4 + 20);
        int panelHeight = this.getMeasuredHeight();
        int panelWidth = this.getMeasuredWidth();
        float heightRatio = (float) this.videoHeight / (float) this.videoWidth;
        float fPanelHeight = (float) panelHeight;
        float fPanelWidth = (float) panelWidth;
        // Fits to width unless the video is portrait with heightRatio above 1.5 and below the
        // panel's height/width ratio; then it fits to height. E.g. 720x1280 (1.78) in a 1080x2400
        // panel (2.22) gives 1350x2400, wider than the panel. The same video in a 1080x1700 panel
        // stays width-fit at 1080x1920, taller than the panel.
        if (videoHeight <= videoWidth || !((double) heightRatio > 1.5D) || !(heightRatio < fPanelHeight / fPanelWidth)) {
            displayWidth = panelWidth;
            displayHeight = Math.round(heightRatio * fPanelWidth);
        } else {
            displayHeight = panelHeight;
            displayWidth = Math.round(fPanelHeight / heightRatio);
        }

        measureChild(videoView, MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(displayHeight, MeasureSpec.EXACTLY));
        if (displayHeight > panelHeight) {
            measureChild(container, MeasureSpec.makeMeasureSpec(panelWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.EXACTLY));
        } else {
            measureChild(container, MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(displayHeight, MeasureSpec.EXACTLY));
        }

        // The title is measured to the panel width less its 15dp inset, the 24dp close button and
        // two 8dp paddings, and to the close button's height.
        measureChild(titleView, MeasureSpec.makeMeasureSpec(panelWidth - titleTextHPadding - closeButtonSize - innerPadding - innerPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(closeButtonSize, MeasureSpec.EXACTLY));
        measureChild(playButton, MeasureSpec.makeMeasureSpec(playButtonSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(playButtonSize, MeasureSpec.EXACTLY));
        measureChild(detailContainer, MeasureSpec.makeMeasureSpec(detailContainerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(detailContainerHeight, MeasureSpec.EXACTLY));
        measureChild(replayPanel, MeasureSpec.makeMeasureSpec(replayImageSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(replayPanelHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Playback actions reported to the host; the constructor passes the instance to the controller
     * bar and the touch and completion listeners.
     */
    public interface ActionListener {
        void onPlay();

        void onPause();

        void onClose();

        void onReplay();
    }
}
