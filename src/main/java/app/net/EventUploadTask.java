/*
 * Runs one upload round. If there is a context and a stored open id, it takes up to 50 events from
 * EmojiRepository, builds a JSON array of them and queues a CallbackEventsRequest on
 * StoreHub.apiClient. When there is nothing to send, it cancels the scheduled STORE_EVENT_UPLOAD
 * task, so the periodic upload stops.
 */
package app.net;

import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.app.storage.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The store's periodic event upload: a batch of the stored events goes to the server for the
 * user's open id; EventUploadCallback stores back what was not taken.
 */
public class EventUploadTask implements Runnable {
    public final EventReporter task;

    public EventUploadTask(EventReporter task) {
        this.task = task;
    }

    @Override
    public void run() {
        EmojiRepository repository = EmojiRepository.getInstance();
        // A null context or a missing open id ends like an empty queue: takeEvents is not called.
        String openId = task.context == null ? null
                : SharedPrefs.create(task.context).getString2(SharedPrefs.PrefKey.OPEN_ID, null);
        // With 50 as the batch size, 120 stored events take three rounds: 50, 50 and then 20.
        List<BQMMEvent> events = openId == null ? null : repository.takeEvents(50);
        if (events == null || events.isEmpty()) {
            BackgroundScheduler.cancelTask(BackgroundScheduler.TaskKey.STORE_EVENT_UPLOAD);
            return;
        }
        JSONArray array = new JSONArray();
        // Each event's five fields go out under snake_case keys. The event's own open_id is sent
        // as stored, next to the request's openId.
        for (BQMMEvent event : events) {
            JsonBuilder builder = new JsonBuilder();
            builder.put("event_title", event.getEvent_title());
            builder.put("event_type", event.getEvent_type());
            builder.put("timestamp", event.getTimestamp());
            builder.put("event_param", event.getEvent_param());
            builder.put("open_id", event.getOpen_id());
            array.put(builder.json);
        }
        // The callback gets the very list that was taken, so anything it puts back comes only from
        // this batch.
        EventUploadCallback callback = new EventUploadCallback(EventReporter.paramHelper, ThreadMode.Current,
                events, openId, repository);
        // Queued as message 0 on apiClient rather than sent inline, so the network work happens on
        // that handler's thread.
        StoreHub.apiClient.obtainMessage(0, new CallbackEventsRequest(this, callback, array, openId)).sendToTarget();
    }
}
