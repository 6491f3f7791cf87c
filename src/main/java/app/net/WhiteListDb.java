/*
 * Keeps a per-app word whitelist in SQLite through static helpers over two tables, both keyed by
 * app_id. white_list holds words with their insertion order, and white_list_metadata holds a
 * version and sync time. Sync and check work run off the calling thread: a WhiteListTask is posted
 * to the background scheduler, or a WhiteListChecker to its handler. Update failures are reported
 * as a whitelistUpdateFail count event carrying the last version.
 */
package app.net;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

import com.valnezo.app.scheduler.BackgroundScheduler;

public class WhiteListDb {

	public final String appId;

	public WhiteListDb(String appId) {
		this.appId = appId;
	}

	public static void reportVersionFailure(int lastVersion, ValnezoClient client) {
		HashMap<String, Object> map = new HashMap<>(1);
		map.put("last_version", lastVersion);
		client.logEvent("whitelistUpdateFail", "count", map);
	}

	public static String getAppId(WhiteListDb db) {
		return db.appId;
	}

	public static void reportUpdateFailure(int version, ValnezoClient client) {
		reportVersionFailure(version, client);
	}

	public static void syncWhiteList(ValnezoClient client, String appId) {
		WhiteListTask task = new WhiteListTask(appId, client);
		BackgroundScheduler.postTaskWithCallback(BackgroundScheduler.TaskKey.WHITELIST_SYNC, task);
	}

	public static void updateMetadata(String appId, int version, long syncTime, SQLiteDatabase db) {
		writeMetadata(appId, version, syncTime, db);
	}

	public static void clearWords(String appId, SQLiteDatabase db) {
		deleteAllWords(appId, db);
	}

	public static void addWord(String appId, String word, int order, SQLiteDatabase db) {
		insertWord(appId, word, order, db);
	}

	public static void removeWord(String appId, String word, SQLiteDatabase db) {
		deleteWord(appId, word, db);
	}

	public static void writeMetadata(String appId, int version, long syncTime, SQLiteDatabase db) {
		ContentValues values = new ContentValues(3);
		values.put("app_id", appId);
		values.put("version", Integer.valueOf(version));
		values.put("sync_time", Long.valueOf(syncTime));
		// replace inserts the row, or replaces an existing row that conflicts on a unique key,
		// instead of failing.
		db.replace("white_list_metadata", null, values);
	}

	public static void deleteAllWords(String appId, SQLiteDatabase db) {
		// Deletes every word for this app; the id goes in as a bound argument rather than into the
		// SQL text.
		db.delete("white_list", "app_id=?", new String[]{appId});
	}

	public static void insertWord(String appId, String word, int order, SQLiteDatabase db) {
		ContentValues values = new ContentValues(3);
		values.put("app_id", appId);
		values.put("word", word);
		// insert_order stores the caller's position for each word, since the table keeps no row
		// order of its own.
		values.put("insert_order", Integer.valueOf(order));
		db.insert("white_list", null, values);
	}

	public static void deleteWord(String appId, String word, SQLiteDatabase db) {
		db.delete("white_list", "app_id=? AND word=?", new String[]{appId, word});
	}

	public void postCallback(String content, BooleanResultListener listener) {
		BackgroundScheduler.backgroundHandler.post(new WhiteListChecker(this, content, listener));
	}
}
