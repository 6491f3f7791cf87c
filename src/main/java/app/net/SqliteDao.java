/*
 * A single shared instance opens the writable database when it is constructed and keeps it open.
 * Each operation first calls checkTable, which runs a class's create statement once per table
 * name. It then runs SQL that SqlHelper builds from the class or entity. Reads map each cursor row
 * to an object through CursorMapper. Only checkTable and getInstanceWithUpgrade take a lock.
 */
package app.net;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SDK's model database (FinalDb): stores model objects in tables made from their classes
 * (TableInfo, SqlHelper) and reads them back (CursorMapper). A table is created on first use.
 */
public class SqliteDao {
    public static final String DB_NAME = "bqmm_emoji.db";
    /**
     * Set by the first getInstanceWithUpgrade call; later calls return it and ignore their own
     * version and listener.
     */
    public static SqliteDao instance;
    public final SQLiteDatabase db;
    /**
     * Names of the tables whose create statement this instance has already run.
     */
    public final Set<String> checkedTables = new HashSet<>();

    public interface UpgradeListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public SqliteDao(Context ctx, int version, final UpgradeListener listener) {
        // The helper is given the application context, so an Activity passed in is not held by it.
        db = new SQLiteOpenHelper(ctx.getApplicationContext(), DB_NAME, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // With a null listener the upgrade does nothing, though the helper still records
                // the new version.
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        }.getWritableDatabase();
    }

    public static synchronized SqliteDao getInstanceWithUpgrade(Context ctx, int version, UpgradeListener listener) {
        if (instance == null) {
            instance = new SqliteDao(ctx, version, listener);
        }
        return instance;
    }

    public static SqliteDao getInstance(Context ctx) {
        // Passes version 1 and no listener; if an instance already exists, its original version
        // stands.
        return getInstanceWithUpgrade(ctx, 1, null);
    }

    public synchronized void checkTable(Class<?> clazz) {
        String table = TableInfo.getTableInfo(clazz).getTableName();
        // Set.add returns false for a name already present, so a table's create statement runs
        // only on its first use.
        if (checkedTables.add(table)) {
            db.execSQL(SqlHelper.createTableSql(clazz));
        }
    }

    public void exec(Class<?> clazz, NamedArgs sql) {
        // A null statement from SqlHelper makes the call do nothing.
        if (sql == null) {
            return;
        }
        checkTable(clazz);
        Object[] args = sql.getArgumentsArray();
        // A statement without arguments goes through the one-argument execSQL.
        if (args == null) {
            db.execSQL(sql.getName());
        } else {
            db.execSQL(sql.getName(), args);
        }
    }

    public void save(Object entity) {
        exec(entity.getClass(), SqlHelper.insertSql(entity));
    }

    public void saveAll(List<?> entities) {
        // One transaction wraps every insert. An exception ends it without
        // setTransactionSuccessful, so none of the rows are kept.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void update(Object entity) {
        exec(entity.getClass(), SqlHelper.updateSql(entity));
    }

    public void delete(Object entity) {
        exec(entity.getClass(), SqlHelper.deleteSql(entity));
    }

    public void deleteWhere(Class<?> clazz, String where) {
        checkTable(clazz);
        db.execSQL(SqlHelper.deleteWhere(clazz, where));
    }

    /** Deletes the first count rows. */
    public void deleteById(Class<?> clazz, int count) {
        checkTable(clazz);
        db.execSQL(SqlHelper.deleteLimit(clazz, count));
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, SqlHelper.selectAll(clazz));
    }

    public <T> List<T> findWhere(Class<T> clazz, String where) {
        return query(clazz, SqlHelper.selectWhere(clazz, where));
    }

    public <T> List<T> findAllOrderBy(Class<T> clazz, String orderBy) {
        // orderBy is appended after ORDER BY exactly as written.
        return query(clazz, SqlHelper.selectAll(clazz) + " ORDER BY " + orderBy);
    }

    /** The first count rows. */
    public <T> List<T> findById(Class<T> clazz, int count) {
        return query(clazz, SqlHelper.selectLimit(clazz, count));
    }

    public long count(Class<?> clazz) {
        checkTable(clazz);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TableInfo.getTableInfo(clazz).getTableName(), null);
        try {
            // COUNT(*) always yields one row; the 0 fallback covers only a cursor that has none.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public <T> List<T> query(Class<T> clazz, String sql) {
        checkTable(clazz);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                T entity = CursorMapper.mapCursor(cursor, clazz, this);
                // Rows that CursorMapper maps to null are skipped, so the list can be shorter than
                // the number of rows.
                if (entity != null) {
                    result.add(entity);
                }
            }
        } finally {
            // The cursor is closed in finally, so a mapping exception still releases it.
            cursor.close();
        }
        return result;
    }
}
