/*
 * A Runnable that checks whether word is listed in the white_list table under the app id of a
 * WhiteListDb, and passes the answer to callback.
 */
package app.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class WhiteListChecker implements Runnable {
    public final WhiteListDb app;
    public final String word;
    public final BooleanResultListener callback;

    public WhiteListChecker(WhiteListDb app, String word, BooleanResultListener callback) {
        this.app = app;
        this.word = word;
        this.callback = callback;
    }

    @Override
    public void run() {
        SQLiteDatabase database = ValnezoHelper.getDatabase();
        try {
            // Both columns must match exactly, and any matching row means true.
            Cursor cursor = database.query("white_list", new String[]{"word"},
                    "app_id=? AND word=?", new String[]{WhiteListDb.getAppId(app), word},
                    null, null, null);
            boolean contains = cursor.getCount() > 0;
            cursor.close();
            this.callback.onResult(contains);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query reports false rather than leaving the callback uncalled.
            this.callback.onResult(false);
        } finally {
            // The database is closed after every run, whether or not the query worked.
            database.close();
        }
    }
}
