/*
 * Applies a whitelist update to the local database in one transaction, only for status 0 with
 * non-null data. Items are applied only when the version is above owner.requestType, while the
 * stored version and time are updated either way. WHITELIST_SYNC is posted after a successful
 * transaction and cancelled at the end of every run.
 */
package app.net;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import static com.valnezo.app.scheduler.BackgroundScheduler.TaskKey.WHITELIST_SYNC;
import static com.valnezo.app.scheduler.BackgroundScheduler.cancelTask;
import static com.valnezo.app.scheduler.BackgroundScheduler.postTask;

public class WhitelistSyncTask implements Runnable {

	public final SearchCallback owner;
	public final ApiResponse3 pendingUpdate;

	public WhitelistSyncTask(SearchCallback owner, ApiResponse3 pendingUpdate) {
		this.owner = owner;
		this.pendingUpdate = pendingUpdate;
	}

	@Override
	public void run() {
		try {
			if (pendingUpdate.getStatus() == 0) {
				JsonResult update = (JsonResult)pendingUpdate.getData();
				if (update != null) {
					SQLiteDatabase database = null;
					try {
						database = ValnezoHelper.getDatabase();
						database.beginTransaction();
						int newVersion = update.getVersion();
						if (newVersion > owner.requestType) {
							ArrayList<Message2> items = update.getItems();
							if (items != null && items.size() > 0) {
								// With a reset flag, the app's words are cleared first, so the
								// items replace the list rather than patch it.
								if (update.shouldReset()) {
									WhiteListDb.clearWords(owner.owner.appId, database);
								}
								for (int i = 0; i < items.size(); i++) {
									Message2 item = items.get(i);
									String text = item.getText();
									// Type 0 adds the word with its list index, type 1 deletes it,
									// and any other type is skipped.
									switch (item.getType()) {
									case 0:
										WhiteListDb.addWord(owner.owner.appId, text, i, database);
										break;
									case 1:
										WhiteListDb.deleteWord(owner.owner.appId, text, database);
										break;
									}
								}
								// A reporting failure is caught here so that it does not abort the
								// transaction.
								try {
									HashMap<String, Object> count = new HashMap<>();
									count.put("current_version", newVersion);
									owner.owner.reporter.logEvent("whitelistUpdateSuccess", "count", count);
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						WhiteListDb.updateMetadata(owner.owner.appId, newVersion, System.currentTimeMillis(), database);
						database.setTransactionSuccessful();
						postTask(WHITELIST_SYNC);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					finally {
						// endTransaction commits only if setTransactionSuccessful ran; otherwise
						// the changes roll back.
						if (database != null) {
							database.endTransaction();
							database.close();
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Reached only by exceptions from outside the inner try, such as from getStatus or the
			// cast of getData.
			e.printStackTrace();
			WhiteListDb.reportVersionFailure(owner.requestType, owner.owner.reporter);
		}
		cancelTask(WHITELIST_SYNC);
	}

}
