/*
 * A Runnable that reads this app's stored whitelist version from the local database and sends it
 * in a GET to /whitelist through reporter. The database read runs on whatever thread calls run().
 */
package app.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnezo.app.scheduler.ThreadMode;

import java.util.HashMap;

/**
 * The keyword whitelist's sync: asks the server for the changes since the version this app holds;
 * SearchCallback applies them.
 */
public class WhiteListTask implements Runnable {
    public final String appId;
    public final ValnezoClient reporter;

    public WhiteListTask(String appId, ValnezoClient reporter) {
        this.appId = appId;
        this.reporter = reporter;
    }

    @Override
    public void run() {
        // Stays 0 when no white_list_metadata row matches appId. Only the first matching row is
        // read, and try-with-resources closes the cursor.
        int version = 0;
        SQLiteDatabase database = ValnezoHelper.getDatabase();
        try (Cursor cursor = database.query("white_list_metadata", new String[]{"version"}, "app_id=?",
                new String[]{appId}, null, null, null)) {
            if (cursor.moveToFirst()) {
                version = cursor.getInt(0);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(version));
        // The same version goes to SearchCallback as well as into the request, so the reply is
        // handled against the version it was asked for.
        reporter.sendGetWithParams("/whitelist", params, new SearchCallback(this, ThreadMode.Background, version));
    }
}
