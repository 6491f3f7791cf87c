/*
 * Registers each new layer in the static pageLayers map under a millisecond timestamp key, then
 * starts ImageDetail with the video's URL, size and title, the promotion ids and that key. Of the
 * lifecycle callbacks, only onDestroy does anything: it clears the layer's map entry.
 */
package app.net;

import android.app.Activity;
import android.content.Intent;

import com.valnezo.app.promotion.VideoInfo;
import com.valnezo.sdk.activity.ImageDetail;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The layer of a video promotion: it opens ImageDetail on the video, which finds this layer by the
 * key it is given and releases it when it finishes.
 */
public class VideoPageLayer extends WebLayer {
    /**
     * The references are weak, so an entry does not keep a layer alive. The map is static, so the
     * key can be looked up from the other Activity.
     */
    public static final HashMap<Long, WeakReference<VideoPageLayer>> pageLayers = new HashMap<>();

    public VideoPageLayer(Activity activity, String promotionGuid, String promotionRootId, VideoInfo video) {
        super(activity);
        long key = System.currentTimeMillis();
        // The entry is registered before startActivity, so it already exists when the started
        // screen reads the key.
        pageLayers.put(key, new WeakReference<>(this));
        Intent intent = new Intent(activity, ImageDetail.class);
        intent.putExtra("video_url", video.videoUrl);
        intent.putExtra("video_width", video.width);
        intent.putExtra("video_height", video.height);
        intent.putExtra("video_title", video.title);
        intent.putExtra("promotion_open", video.openPromotion);
        intent.putExtra("promotion_guid", promotionGuid);
        intent.putExtra("promotion_root_id", promotionRootId);
        intent.putExtra("video_layer_key", key);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /** The video plays in its own Activity; its key is dropped here. */
    @Override
    public void onDestroy() {
        // This also drops entries whose layer has been collected, so stale keys from earlier
        // layers do not build up.
        pageLayers.values().removeIf(ref -> ref.get() == this || ref.get() == null);
    }
}
