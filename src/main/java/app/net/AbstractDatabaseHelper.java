/*
 * Lazily opens one SQLite database and caches the open handle for later calls. When the database's
 * stored version differs from the requested one, it is created through onCreate or migrated
 * through onUpgrade inside a transaction. getWritableDatabase takes the object's lock and
 * delegates to getDatabaseLocked, which reuses the cached handle when it is open and writable and
 * otherwise opens a new one.
 */
package app.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

public abstract class AbstractDatabaseHelper {
	public static final String TAG = "o70";

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public static void makeFileAccessible(File file) {
		file.setReadable(true, false);
		file.setWritable(true, false);
	}

	public SQLiteDatabase database;
	public final Context context;
	public final SQLiteDatabase.CursorFactory factory;
	public final int version;
	public final String name;
	public boolean initializing;

	public AbstractDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// Version 0 marks a database that has never been created, so only 1 and above are
		// accepted.
		if (version < 1) throw new IllegalArgumentException("Version must be >= 1, was " + version);
		this.context = context;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	public SQLiteDatabase getWritableDatabase() {
		synchronized (this) {
			return getDatabaseLocked();
		}
	}

	private SQLiteDatabase getDatabaseLocked() {
		SQLiteDatabase db = database;

		if (db != null) {
			if (!db.isOpen()) {
				// The database was closed elsewhere; it is reopened below.
				db = database = null;
			} else if (!db.isReadOnly()) {
				return db;
			} else {
				db.close();
				db = database = null;
			}
		}

		// The flag is set for the whole open sequence, so an onCreate or onUpgrade that calls back
		// into getWritableDatabase fails here instead of recursing.
		if (initializing) {
			throw new IllegalStateException("getDatabase called recursively");
		}

		SQLiteDatabase sqLiteDatabase = null;
		try {
			initializing = true;

			// A null name gives an in-memory database with no file behind it.
			if (name == null) {
				sqLiteDatabase = SQLiteDatabase.create(null);
			} else {
				final File databaseFile = context.getDatabasePath(name);
				final File dir = databaseFile.getParentFile();
				if (!dir.isDirectory() && !dir.mkdirs()) throw new SQLiteException("Can't access database.");
				sqLiteDatabase = SQLiteDatabase.openDatabase(databaseFile.getPath(), factory, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}

			onConfigure(sqLiteDatabase);

			final int version = sqLiteDatabase.getVersion();
			if (version != this.version) {
				if (sqLiteDatabase.isReadOnly()) {
					throw new SQLiteException("Can't upgrade read-only database from version " + sqLiteDatabase.getVersion() + " to " + this.version + ": " + name);
				}

				// The transaction commits creation or migration together with the version bump, so
				// if a callback throws, neither is kept. For example, stored version 2 and
				// requested version 3 call onUpgrade(db, 2, 3) and then set version 3.
				sqLiteDatabase.beginTransaction();
				try {
					if (version == 0) {
						onCreate(sqLiteDatabase);
					} else {
						if (version < this.version) onUpgrade(sqLiteDatabase, version, this.version);
					}
					sqLiteDatabase.setVersion(this.version);
					sqLiteDatabase.setTransactionSuccessful();
				} finally {
					sqLiteDatabase.endTransaction();
				}
			}

			onOpen(sqLiteDatabase);

			if (sqLiteDatabase.isReadOnly()) {
				Log.w(TAG, "Opened " + name + " in read-only mode");
			}

			return database = sqLiteDatabase;
		} finally {
			initializing = false;
			// A handle opened here but never stored, because a step above threw, is closed rather
			// than left open.
			if (sqLiteDatabase != null && sqLiteDatabase != database) {
				sqLiteDatabase.close();
			}
		}
	}

	private void onOpen(SQLiteDatabase db) {}

	private void onConfigure(SQLiteDatabase db) {}
}
