/*
 * Records analytics events as BQMMEvent objects and passes them to a single shared EventReporter
 * for sending. Count events are built directly or from a BQMMEventParam. Page-view events measure
 * the time between logPageStart and logPageView for the same name, using a static map of start
 * times. Constructing the reporter posts an upload task to the background scheduler, and sendEvent
 * hands each event to a separate plain EventSender.
 */
package app.net;

import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.valnezo.app.scheduler.BackgroundScheduler;

public class EventReporter extends EventSender {

	/**
	 * Created during class initialization, so the upload task is posted once, when this class is
	 * first used.
	 */
	public final static EventReporter INSTANCE = new EventReporter();

	public static final EventSender paramHelper = new EventSender();

	public static final Map<String, Long> pageStartTimes = new HashMap<>();

	public EventReporter() {
		BackgroundScheduler.postTaskWithCallback(BackgroundScheduler.TaskKey.STORE_EVENT_UPLOAD, new EventUploadTask(this));
	}

	public static void logCount(String title, JsonBuilder details) {
		BQMMEvent event = new BQMMEvent();
		event.setEvent_title(title);
		event.setEvent_type("count");
		event.setTimestamp(String.valueOf(System.currentTimeMillis()));
		if (details != null) {
			JSONObject param = details.json;
			// An explicit count already in details is kept; otherwise count 1 is added through the
			// builder before the JSON is serialized.
			if (!param.has("count")) {
				details.putInt("count", 1);
			}
			event.setEvent_param(param.toString());
		}
		INSTANCE.send(event);
	}

	public static BQMMEvent createEvent(String title, String type, String timestamp, HashMap<String, ?> params) {
		BQMMEvent event = new BQMMEvent();
		event.setEvent_title(title);
		event.setEvent_type(type);
		event.setTimestamp(timestamp);
		if (params != null) {
			JSONObject param = new JSONObject(params);
			event.setEvent_param(param.toString());
		}

		return event;
	}

	public static Object getLock(EventReporter reporter) {
		return reporter.lock;
	}

	public static void logPageView(String name) {
		Long startTime = pageStartTimes.get(name);
		// Nothing is logged for a name that was never started or is marked -1. Example: a start at
		// 1000 ms and a view at 4500 ms give duration 3500. The entry is then removed, so a second
		// logPageView without a new start is ignored.
		if (startTime != null && startTime != -1L) {
			long currentTime = System.currentTimeMillis();
			long duration = currentTime - startTime;
			HashMap<String, Long> paramMap = new HashMap<String, Long>(1);
			paramMap.put("duration", duration);
			BQMMEvent event = createEvent(name, "pageView", currentTime + "", paramMap);
			pageStartTimes.remove(name);
			INSTANCE.send(event);
		}
	}

	public static void logCountWithParam(String n, BQMMEventParam param) {
		// Overwrites any count already set on the caller's param object with 1.
		param.setCount(1);
		BQMMEvent event = createEvent(n, "count", System.currentTimeMillis() + "", EventSender.toParamMap(param));
		INSTANCE.send(event);
	}

	public static void logPageStart(String sender) {
		pageStartTimes.put(sender, System.currentTimeMillis());
	}

	public static void logCountSimple(String n) {
		logCountWithParam(n, new BQMMEventParam());
	}

	@Override
	public int getCacheLimit() {
		// The cache limit is the number of events EmojiRepository reports, narrowed from long to
		// int.
		return (int) EmojiRepository.getInstance().countEvents();
	}

	@Override
	public void sendEvent(Object event) {
		paramHelper.sendEvent((BQMMEvent) event);
	}
}
