/*
 * Delivers a failed delete as a Runnable: run passes the error code and a prefixed reason to the
 * owner task's callback when set, then clears the store's loading flag.
 */
package app.net;

import com.valnezo.store.data.CollectionManager;

public class DeleteFailureTask implements Runnable {
	public final CollectDeleteCallback owner;
	public final int errorCode;
	public final String reason;
	
	public DeleteFailureTask(CollectDeleteCallback owner, int errorCode, String reason) {
		this.owner = owner;
		this.errorCode = errorCode;
		this.reason = reason;
	}

	@Override
	public void run() {
		final ResultCallback2 callback = owner.task.callback;
		if(callback != null)
			callback.onError(errorCode, "CLS delete failed because of " + this.reason);
		CollectionManager.setLoading(owner.task.store, false);
	}

}
