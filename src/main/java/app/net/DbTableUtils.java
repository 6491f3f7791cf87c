package app.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Adds columns to a model's table when the database is upgraded (EmojiRepository's migrations).
 * A table not made yet is left alone: it is made with every column on first use.
 */
public class DbTableUtils {

    public static void addColumns(SQLiteDatabase db, Class<?> clazz, String[] names) {
        for (String name : names) {
            addColumn(db, clazz, name);
        }
    }

    public static void addColumn(SQLiteDatabase db, Class<?> clazz, String name) {
        String table = ModelUtils.getTableName(clazz);
        // Returns one row per column, and no rows when the table does not exist.
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        boolean exists = cursor.getCount() > 0;
        boolean has = false;
        while (cursor.moveToNext()) {
            has |= name.equals(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        if (exists && !has) {
            // The column is added with no declared type, which SQLite accepts; the name is
            // double-quoted as an identifier.
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + name + "\"");
        }
    }
}
