/*
 * Opens, creates and versions an SQLite database file for subclasses that supply the schema
 * creation and upgrade steps. getWritableDatabase locks the helper and calls the internal opener.
 * The opener reuses a cached open writable handle, or else opens the file (an in-memory database
 * when the name is null). When the stored version differs, it runs onCreate or onUpgrade inside
 * one transaction, then caches the result. The initializing flag blocks a reentrant open from
 * inside those callbacks.
 */
package app.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

public abstract class DatabaseHelper {
    public static final String TAG = "xb";
    public final String name;
    public final int version;
    public final File databaseFile;
    public final SQLiteDatabase.CursorFactory factory;
    public boolean initializing;
    /**
     * Cached handle, returned again while it stays open and writable.
     */
    public SQLiteDatabase database;

    /**
     * Clears read and write access for everyone, then grants both back to the owner only, so the
     * file ends up readable and writable by its owner alone.
     */
    public static void setFilePermissions(File file) {
        file.setReadable(false, false);
        file.setWritable(false, false);
        file.setReadable(true, true);
        file.setWritable(true, true);
    }

    /**
     * Version 0 is what the opener treats as a brand-new database that needs onCreate, so
     * configured versions must start at 1.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.databaseFile = context.getDatabasePath(name);
        this.name = name;
        this.factory = factory;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase sqLiteDatabase);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Called only under the helper's lock from getWritableDatabase.
     */
    private SQLiteDatabase getWritableDatabaseInternal() {
        // A closed cached handle is dropped, and a read-only one is closed, so that the open below
        // gets another chance at a writable handle.
        if (database != null) {
            if (!database.isOpen()) {
                database = null;
            } else if (!database.isReadOnly()) {
                return database;
            } else {
                database.close();
                database = null;
            }
        }
        // The flag is true while onCreate or onUpgrade runs, so a call from inside them fails here
        // instead of reopening the file mid-transaction.
        if (initializing) {
            throw new IllegalStateException("getDatabase called recursively");
        }
        SQLiteDatabase db = null;
        try {
            initializing = true;
            if (name == null) {
                db = SQLiteDatabase.create(null);
            } else {
                File parentFile = databaseFile.getParentFile();
                // Creates the parent directory when it is missing; if that fails, the file cannot
                // be opened at all.
                if (parentFile.isDirectory() || parentFile.mkdirs()) {
                    db = SQLiteDatabase.openDatabase(databaseFile.getPath(), factory, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    setFilePermissions(databaseFile);
                } else {
                    throw new SQLiteException("Can't access database.");
                }
            }
            int version = db.getVersion();
            // Example with a configured version of 3: stored 0 runs onCreate; stored 2 runs
            // onUpgrade(db, 2, 3); stored 5 runs neither, but the stored version is still set to
            // 3.
            if (version != this.version) {
                if (db.isReadOnly()) {
                    throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + this.version + ": " + name);
                }
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else if (version < this.version) {
                        onUpgrade(db, version, this.version);
                    }
                    // Setting the version inside the transaction lets it commit together with the
                    // schema work done by the callback.
                    db.setVersion(this.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            if (db.isReadOnly()) {
                Log.w(TAG, "Opened " + name + " in read-only mode");
            }
            database = db;
        } finally {
            initializing = false;
            // If anything threw before caching, the freshly opened handle is closed rather than
            // left open; on success db equals database and stays open.
            if (db != null && db != database) {
                db.close();
            }
        }

        return db;
    }

    /**
     * Serializes opens on this helper, so concurrent callers end up sharing one cached handle.
     */
    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            return getWritableDatabaseInternal();
        }
    }
}
