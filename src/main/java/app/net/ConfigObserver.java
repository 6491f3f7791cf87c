/*
 * Observer contract that receives plain java.util.Observable updates and, separately, a
 * DownloadTask when configuration changes.
 */
package app.net;

import java.util.Observable;
import java.util.Observer;

import com.ixdetec.bqmmsdk.model.download.DownloadTask;

public interface ConfigObserver extends Observer {
	@Override
	void update(Observable o, Object arg);

	void onConfigChanged(DownloadTask task);
}
