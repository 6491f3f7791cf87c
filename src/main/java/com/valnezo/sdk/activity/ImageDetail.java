/*
 * Shows one promoted media item full screen, either a GIF or a video, chosen from intent extras.
 * onCreate picks GIF when gif_url is non-empty, otherwise VIDEO when video_url is non-empty.
 * Otherwise mediaType stays null and an empty ChatInputContainer is shown. Video goes into a
 * VideoPlaybackController configured by setupVideo, and a GIF is loaded into the container's
 * emojiPanel by loadGif. For video, onPause either records playback state, which onResume hands
 * back to prepareVideo, or, when finishing, releases the VideoPageLayer registered under the
 * intent's id. finish logs a close action only for video.
 */
package com.valnezo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.valnezo.app.promotion.Promotion;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.net.ActivityHelper;
import app.net.AdClickHandler;
import app.net.ChatInputContainer;
import app.net.EventLogger;
import app.net.MediaClickListener;
import app.net.ScreenUtil;
import app.net.VideoFullscreenListener;
import app.net.VideoPageLayer;
import app.net.VideoPlaybackController;
import app.net.VideoPlayerListener;

public class ImageDetail extends Activity {
    public enum MediaType2 {
        GIF,
        VIDEO
    }

    public VideoPlaybackController videoView;
    public ChatInputContainer mediaView;
    public MediaType2 mediaType;
    public String promotionGuid;
    public String promotionRootId;

    public static String getPromotionGuid(ImageDetail detail) {
        return detail.promotionGuid;
    }

    public static void setPromotionGuid(ImageDetail detail, String guid) {
        detail.promotionGuid = guid;
    }

    public static String getPromotionRootId(ImageDetail detail) {
        return detail.promotionRootId;
    }

    /**
     * Filled from videoView in onPause when not finishing: playbackPosition from
     * getCurrentPosition, videoPlaying from isPrepared, videoFullscreen from isCompleted.
     */
    public int playbackPosition;
    public boolean videoPlaying;
    public boolean videoFullscreen;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        ActivityHelper.setup(this);

        String gifUrl = getIntent().getStringExtra("gif_url");
        String gifId = getIntent().getStringExtra("gif_id");
        String videoUrl = getIntent().getStringExtra("video_url");

     promotionGuid = getIntent().getStringExtra("promotion_guid");
      promotionRootId = getIntent().getStringExtra("promotion_root_id");

        // GIF takes priority: if both gif_url and video_url are present, the video is ignored.
        if (!TextUtils.isEmpty(gifUrl)) {
            mediaType = MediaType2.GIF;
       // gif_id may be null if the extra is missing; it is logged as is.
       Map<String, Object> param = new HashMap<>(1);
            param.put("gif_id", gifId);
            EventLogger.logEvent("gifDetail", param);
        } else if (!TextUtils.isEmpty(videoUrl)) {
            mediaType = MediaType2.VIDEO;
        }

        // Prepare content view here.
      if (mediaType == MediaType2.VIDEO) {
            // -1 marks a missing size; these values go unchanged to setVideoData and
            // VideoFullscreenListener.
            int videoWidth = getIntent().getIntExtra("video_width", -1);
            int videoHeight = getIntent().getIntExtra("video_height", -1);
            String videoTitle = getIntent().getStringExtra("video_title");
            boolean isFullScreen = getIntent().getBooleanExtra("is_entering_video_fullscreen", false);
            int startPos = getIntent().getIntExtra("saved_video_progress", 0);
       // May be null when the extra is absent; it goes on to AdClickHandler.isOpenable.
       Promotion promotion = (Promotion)getIntent().getSerializableExtra("promotion_open");
            // View setting/checking begins here.
            videoView = new VideoPlaybackController(this, new VideoPlayerListener(this));
            setContentView(videoView);
            setupVideo(videoView, videoUrl, videoTitle, videoWidth, videoHeight, startPos, isFullScreen, promotion);
      } else {
            mediaView = new ChatInputContainer(this, promotionGuid, promotionRootId);
            setContentView(mediaView);

            // Taps on the input bar's icon container go to MediaClickListener.
            LinearLayout imgContainer = mediaView.inputBar.iconContainer;
            imgContainer.setClickable(true);
            imgContainer.setOnClickListener(new MediaClickListener(this));

            // With mediaType null, nothing is loaded and the container stays empty.
            if (mediaType == MediaType2.GIF) {
                loadGif(gifUrl);
            }
        }
    }

    @Override
    public void onPause() {
      // For GIF or null media, onPause does nothing beyond the superclass call.
      if (mediaType == MediaType2.VIDEO) {
            if (isFinishing()) {
         // 0 is the default for a missing extra and means no layer to release.
         long pageLayerId = getIntent().getLongExtra("video_layer_key", 0);
                if (pageLayerId != 0) {
                    WeakReference<VideoPageLayer> layerRef = VideoPageLayer.pageLayers.get(pageLayerId);
                    if (layerRef != null) {
                        VideoPageLayer pageLayer = layerRef.get();
                        if (pageLayer != null) {
                            EventLogger.releaseLayer(pageLayer);
                        }
                    }
                }
            } else {
                playbackPosition = videoView.getCurrentPosition();
                videoPlaying = videoView.isPrepared();
                videoFullscreen = videoView.isCompleted();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // For GIF and null media the saved fields keep their defaults, 0 and false, so this never
        // touches the null videoView. The first resume after onCreate is skipped too, since
        // setupVideo already applied the start position.
        if (playbackPosition > 0 || videoPlaying) {
            videoView.prepareVideo(playbackPosition, videoPlaying, videoFullscreen);
        }
    }

  /**
   * Applies title and size, optional fullscreen, then the path with its start progress. It then
   * installs the fullscreen callback and requests a layout.
   */
  private void setupVideo(VideoPlaybackController listener, String videoUrl, String videoTitle,
                          int vw, int vh, int progress, boolean fullscreen, Promotion promotion) {
      listener.setVideoData(videoTitle, vw, vh);
      if (fullscreen) {
          listener.enterFullScreen();
      }
      listener.setVideoPath(videoUrl, progress);

      // The detail button is hidden when AdClickHandler reports the promotion as not openable.
      if (!AdClickHandler.isOpenable(promotion)) {
          listener.hideDetailButton();
      }
      // The callback gets the size and fullscreen flag from the intent, not the player's current
      // state.
      listener.setCallback(new VideoFullscreenListener(this, listener, vw, vh, fullscreen, promotion));
      listener.requestLayout();
    }

    private void loadGif(String gifUrl) {
     // Each side is the intent size times 2.5, raised to at least 120dp. If 120dp is 240 px,
     // gif_width 100 gives 250 px and stays, while a missing width (0) is raised to 240.
     int minSize = ScreenUtil.dpToPx(this, 120.0F);
     int w = (int) (2.5f * getIntent().getIntExtra("gif_width", 0));
     int h = (int) (2.5f * getIntent().getIntExtra("gif_height", 0));
     w = Math.max(w, minSize);
      h = Math.max(h, minSize);
      mediaView.emojiPanel.load(gifUrl, w, h, null);
    }

    @Override
    public void finish() {
        // Only video logs a close here; closing a GIF logs nothing in finish.
        if (mediaType == MediaType2.VIDEO) {
            EventLogger.logPromotionAction(promotionGuid, "close",
                    "video", null, promotionRootId);
        }
        super.finish();
    }
}
