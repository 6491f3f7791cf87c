/*
 * Receives the server's answer to an event upload and decides what reaches listener.saveEvents. An
 * error is handed to an UploadFailureTask on the background handler. A success is read as JSON:
 * error_code 0 saves only the events whose open id differs from selfOpenId, and any other code
 * saves the whole list. Every handled reply ends by cancelling the STORE_EVENT_UPLOAD task.
 */
package app.net;

import android.text.TextUtils;
import android.util.Log;

import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventUploadCallback extends Dispatcher.BaseHandler {

    public final EventSender host;
    public final String selfOpenId;
    public final List events;
    public final EmojiRepository listener;

    public EventUploadCallback(EventSender host, com.valnezo.app.scheduler.ThreadMode parent, List events, String selfOpenId, EmojiRepository listener) {
        super(parent);
        this.host = host;
        this.events = events;
        this.selfOpenId = selfOpenId;
        this.listener = listener;
    }

    @Override
    public void onError(int statusCode, String response) {
        com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(new UploadFailureTask(this, statusCode, response));
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be a JSONObject. Any other type throws here, before handleResponse's
        // try block.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            int status = response.getInt("error_code");
            if (status == 0) {
                ArrayList<BQMMEvent> eventsList = new ArrayList<>();
                for (Object o : events) {
                    BQMMEvent event = (BQMMEvent) o;
                    // TextUtils.equals treats two nulls as equal, so when selfOpenId is null,
                    // events with a null open id are dropped too.
                    if (!TextUtils.equals(event.getOpen_id(), selfOpenId)) {
                        eventsList.add(event);
                    }
                }
                listener.saveEvents(eventsList);
                if (host.eventCounter.get() <= 0) {
                    com.valnezo.app.scheduler.BackgroundScheduler.postTask(com.valnezo.app.scheduler.BackgroundScheduler.TaskKey.STORE_EVENT_UPLOAD);
                }
            } else {
                Log.w("DT", "Upload failure, status: " + status + "; message: " + response.optString("msg"));
                listener.saveEvents(events);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after an exception.
            com.valnezo.app.scheduler.BackgroundScheduler.cancelTask(com.valnezo.app.scheduler.BackgroundScheduler.TaskKey.STORE_EVENT_UPLOAD);
        }
    }

}
