/*
 * Creates the two whitelist tables the first time the database file is opened, at schema version
 * 1.
 */
package app.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The SDK's own database (ValnezoHelper opens it): the keyword whitelist of each app and the
 * version it was last synced to.
 */
public class SdkDatabase extends DatabaseHelper {
    public SdkDatabase(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "valnezo.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE pair makes a plain insert of a word the app already has fail with a
        // constraint error.
        db.execSQL("CREATE TABLE white_list (app_id TEXT NOT NULL, word TEXT NOT NULL, insert_order INTEGER, UNIQUE (app_id, word))");
        // There is one metadata row per app, because app_id is the primary key.
        db.execSQL("CREATE TABLE white_list_metadata (app_id TEXT PRIMARY KEY, version INTEGER, sync_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
