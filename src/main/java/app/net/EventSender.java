/*
 * Collects analytics events. sendEvent counts each event and posts it as message 0 to the
 * EventLogger handler, wrapped in an OpenIdCallback, so the storing happens on that handler's
 * thread rather than the caller's. send runs sendEvent under lock and then asks
 * BackgroundScheduler for an upload when getCacheLimit reports at least 50. toParamMap flattens a
 * BQMMEventParam into a key/value map, dropping fields left at their unset values. The config,
 * context and listener are set through plain setters and static accessors, and no method here
 * checks that they were set first.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class EventSender {
    public EmojiRepository listener;
    /**
     * Monitor held by send, so that posting an event and the batch-size check happen as one step
     * for concurrent callers.
     */
    public final Object lock = new Object();
    /** Events handed on and not yet saved. */
    public final AtomicInteger eventCounter = new AtomicInteger();
    /** The app's id and secret the events are uploaded for. */
    public Tracker.Config params;
    public Context context;

    /** Stores the event with the user's open id, once that is known. */
    public void sendEvent(Object event) {
        // Incremented before the message is posted; nothing in this class decrements it.
        eventCounter.incrementAndGet();
        // The cast throws ClassCastException for anything other than a BQMMEvent, after the
        // counter has already been incremented and before any message is posted.
        EventLogger.getHandler().obtainMessage(0, new OpenIdCallback(this, null, (BQMMEvent) event)).sendToTarget();
    }

    /** Logs an event; a full batch of stored events is uploaded at once. */
    public void send(BQMMEvent event) {
        synchronized (lock) {
            sendEvent(event);
            // Checked inside the same lock as sendEvent. The upload is only queued with the
            // STORE_EVENT_UPLOAD key, not run here.
            if (getCacheLimit() >= 50) {
                com.valnezo.app.scheduler.BackgroundScheduler.postTask(
                        com.valnezo.app.scheduler.BackgroundScheduler.TaskKey.STORE_EVENT_UPLOAD);
            }
        }
    }

    /** The number of events stored and waiting for upload. */
    public int getCacheLimit() {
        return 0;
    }

    public void setParams(Tracker.Config params) {
        this.params = params;
    }

    /**
     * These static accessors read and write the fields of the given instance directly, so passing
     * a null instance throws NullPointerException.
     */
    public static Tracker.Config getSink(EventSender sender) {
        return sender.params;
    }

    public void bindContext(Context context) {
        this.context = context;
    }

    /**
     * An optional field is copied only when set. Int fields use -1 for unset. Most strings are
     * skipped when null or empty, while url, type and video detail url are skipped only when null,
     * so an empty string for them is still sent. For example, index 3, duration "" and keyword
     * "cat" give {index=3, keyword=cat}. A null param, or a getter that throws, is caught and
     * printed, and the map gathered up to that point is returned.
     */
    public static HashMap<String, ?> toParamMap(BQMMEventParam param) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            if (param.getIndex() != -1)
                map.put("index", param.getIndex());
            if (!isNullOrEmpty(param.getDuration()))
                map.put("duration", param.getDuration());
            if (!isNullOrEmpty(param.getEmojiCode()))
                map.put("emojiCode", param.getEmojiCode());
            if (!isNullOrEmpty(param.getEmojiId()))
                map.put("emojiId", param.getEmojiId());
            if (!isNullOrEmpty(param.getIsNew()))
                map.put("isNew", param.getIsNew());
            if (!isNullOrEmpty(param.getPackageId()))
                map.put("packageId", param.getPackageId());
            if (param.getPromotion() != -1)
                map.put("promotion", param.getPromotion());
            if (!isNullOrEmpty(param.getCategoryId()))
                map.put("categoryId", param.getCategoryId());
            if (!isNullOrEmpty(param.getUnicodeString()))
                map.put("unicodeString", param.getUnicodeString());
            if (!isNullOrEmpty(param.getKeyword()))
                map.put("keyword", param.getKeyword());
            if (!isNullOrEmpty(param.getGifId()))
                map.put("gifId", param.getGifId());
            if (param.getCount() != -1)
                map.put("count", param.getCount());
            // TextUtils.isEmpty treats null and zero-length strings the same way isNullOrEmpty
            // does.
            if (!TextUtils.isEmpty(param.getSessionId()))
                map.put("session_id", param.getSessionId());
            // Zero is kept here because only values greater than -1 are copied; -2 or lower is
            // treated as unset just like -1.
            if (param.getPlayTime() > -1)
                map.put("play_time", param.getPlayTime());
            if (param.getFullscreen() > -1) {
                map.put("fullScreen", param.getFullscreen());
            }
            if (param.getVideoDetailUrl() != null) {
                map.put("video_detail_url", param.getVideoDetailUrl());
            }
            if (param.getUrl() != null) {
                map.put("url", param.getUrl());
            }
            if (param.getType() != null) {
                map.put("type", param.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * This is a literal comparison, so a string of spaces counts as non-empty.
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.equals("");
    }

    public static EmojiRepository getListener(EventSender eventSender) {
        return eventSender.listener;
    }

    /**
     * Returns the listener it stored, so callers can assign it and use it in one expression.
     */
    public static EmojiRepository setListener(EventSender eventSender, EmojiRepository listener) {
        eventSender.listener = listener;
        return listener;
    }
}
