/*
 * Turns video playback actions on an emoji detail screen into queued store events. Each event
 * carries the screen's session id, emoji code and video url, and each callback builds a new
 * parameter object. Only the replay event also records whether playback is fullscreen.
 */
package app.net;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

public class EmojiVideoEventReporter implements VideoPlaybackController.ActionListener {
    public final DTStoreEmojiDetailActivity activity;
    public final String url;
    public final boolean fullscreen;

    public EmojiVideoEventReporter(DTStoreEmojiDetailActivity activity, String url, boolean fullscreen) {
        this.activity = activity;
        this.url = url;
        this.fullscreen = fullscreen;
    }

    /**
     * VideoTouchListener calls this right after pausing a playing video, so the event queued here
     * is the pause-button one.
     */
    @Override
    public void onPlay() {
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        param.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        param.setUrl(url);
        StoreHub.queueEvent("videoPauseButtonClicked", param);
    }

    /**
     * VideoTouchListener calls this after it starts a stopped video and hides the play button,
     * which matches the play-button event queued here.
     */
    @Override
    public void onPause() {
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        param.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        param.setUrl(url);
        StoreHub.queueEvent("videoPlayButtonClicked", param);
    }

    /**
     * Queues the play-to-end event. Like the play and pause events, it carries no fullscreen flag.
     */
    @Override
    public void onClose() {
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        param.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        param.setUrl(url);
        StoreHub.queueEvent("videoPlayToEnd", param);
    }

    @Override
    public void onReplay() {
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        param.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        param.setUrl(url);
        // fullscreen is fixed when the reporter is built and is sent as 1 or 0.
        param.setFullscreen(fullscreen ? 1 : 0);
        StoreHub.queueEvent("videoReplay", param);
    }
}
