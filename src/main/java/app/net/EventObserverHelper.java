/*
 * Forwards an update to ConfigObserver.onConfigChanged only when the passed object is a
 * DownloadTask; other objects are ignored.
 */
package app.net;

import com.ixdetec.bqmmsdk.model.download.DownloadTask;

import java.util.Observable;

public final class EventObserverHelper {

	public static void dispatchUpdate(ConfigObserver observer, Observable observable,
			Object object) {
		if (object instanceof DownloadTask) {
			observer.onConfigChanged((DownloadTask) object);
		}
	}
}
