/*
 * Builds SQLite statements for entity objects from the table metadata that TableInfo gives for
 * their class. Insert and update collect name/value pairs from plain columns and many-to-one
 * foreign keys. They then emit "?" placeholders and add the values to a NamedArgs in the same
 * order, so bound arguments line up with placeholders. Delete, select and create statements are
 * plain strings, and where clauses are appended verbatim.
 */
package app.net;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SqlHelper {

    public static NamedArgs updateSql(Object entity) {
        TableInfo table = TableInfo.getTableInfo(entity.getClass());
        Object idValue = table.getIdColumn().getValue(entity);
        // An update keyed on a null id could not target a row, so it fails at once with a
        // RuntimeException.
        if (null == idValue) {
            throw new RuntimeException("this entity[" + entity.getClass() + "]'s id value is null");
        }

        List<ColumnPair> cps = new ArrayList<>();

        {
            // A column whose value is null and that has no non-blank default is skipped, so the
            // update leaves it unchanged rather than writing NULL.
            for (ColumnField actualColumn : table.propertyColumns.values()) {
                ColumnPair pair = columnPair(actualColumn, entity);
                if (null != pair) {
                    cps.add(pair);
                }
            }
        }

        {
            for (OneToManyField foreignColumn : table.manyToOneMap
                    .values()) {
                ColumnPair pair = foreignKeyPair(foreignColumn, entity);
                if (null != pair) {
                    cps.add(pair);
                }
            }
        }

        // With nothing to set this returns null rather than a malformed "UPDATE t SET WHERE"
        // statement, so callers must check for null.
        if (0 == cps.size()) {
            return null;
        }

        NamedArgs sql = new NamedArgs();

        StringBuffer buffer = new StringBuffer();

        buffer.append("UPDATE ").append(table.getTableName()).append(" SET ");

        for (ColumnPair cp : cps) {
            // For example, columns name and age give "UPDATE t SET name=?,age=? WHERE id=?" with
            // arguments name, age and id in that order.
            buffer.append(cp.getName()).append("=?").append(",");
            sql.addArgument(cp.getValue());
        }

        // Removes the comma left after the last pair. cps holds at least one pair here, so there
        // is always a comma to remove.
        buffer.deleteCharAt(buffer.length() - 1);

        buffer.append(" WHERE ").append(table.getIdColumn().getColumnName())
                .append("=?");
        // The id argument is added last to match the final placeholder, in the WHERE clause.
        sql.addArgument(idValue);

        sql.setName(buffer.toString());

        return sql;
    }

    /**
     * Builds "DELETE FROM t WHERE <id column>=?" with the entity's id as the only argument. Unlike
     * updateSql it never returns null, but it also throws on a null id.
     */
    public static NamedArgs deleteSql(Object entity) {
        TableInfo table = TableInfo.getTableInfo(entity.getClass());
        ColumnField id = table.getIdColumn();
        Object idValue = id.getValue(entity);
        if (null == idValue) {
            throw new RuntimeException("getDeleteSQL:" + entity.getClass()
                    + " id value is null");
        }

        StringBuffer buffer = new StringBuffer();

        buffer.append(SqlHelper.deleteFrom(table.getTableName()))
                .append(" WHERE ").append(id.getColumnName()).append("=?");

        NamedArgs sql = new NamedArgs();
        sql.setName(buffer.toString());

        sql.addArgument(idValue);

        return sql;
    }

    public static String deleteFrom(String tableName) {
        return "DELETE FROM " + tableName;
    }

    public static String deleteWhere(Class<?> clazz, String where) {
        TableInfo table = TableInfo.getTableInfo(clazz);
        StringBuffer buffer = new StringBuffer(
                SqlHelper.deleteFrom(table.getTableName()));
        // A null or empty where gives a bare DELETE FROM that clears the whole table.
        if (!TextUtils.isEmpty(where)) {
            buffer.append(" WHERE ").append(where);
        }
        return buffer.toString();
    }

    /**
     * Deletes up to limit rows chosen by a subquery: limit 10 on table t gives "DELETE FROM t
     * WHERE id IN (SELECT id FROM t LIMIT 10)". The column is always named "id" here, not taken
     * from the table's id column.
     */
    public static String deleteLimit(Class<?> clazz, int limit) {
        TableInfo tableInfo = TableInfo.getTableInfo(clazz);
        StringBuffer buffer = new StringBuffer(
                SqlHelper.deleteFrom(tableInfo.getTableName()));

        StringBuilder subSql = new StringBuilder();
        subSql.append("SELECT ").append("id").append(" FROM ")
                .append(tableInfo.getTableName()).append(" LIMIT ")
                .append(limit);

        buffer.append(" WHERE ").append("id").append(" IN ")
                .append("(" + subSql.toString() + ")");

        return buffer.toString();
    }

    public static ColumnPair columnPair(
            ColumnField column, Object entity) {
        String name = column.getColumnName();
        Object value = column.getValue(entity);

        ColumnPair pair = null;

        // A non-null value wins. Otherwise a non-blank declared default is written as its string,
        // and otherwise null tells callers to skip the column.
        if (null != value) {
            pair = new ColumnPair(name, value);
        } else {
            if (null != column.getDefaultValue()
                    && column.getDefaultValue().trim().length() != 0) {
                pair = new ColumnPair(name, column.getDefaultValue());
            }
        }

        return pair;
    }

    public static ColumnPair foreignKeyPair(
            OneToManyField column, Object entity) {
        String name = column.getColumnName();

        Object value = column.getValue(entity);

        if(value==null){
            return null;
        }

        Object foreignKey = null;
        // For a OneToManyLink the key is read with the id column of the field's declared class;
        // for any other object, with the id column of that object's own class.
        if (value.getClass() == OneToManyLink.class) {
            TableInfo tableInfo = TableInfo.getTableInfo(column
                    .getFieldClass());
            foreignKey = tableInfo.getIdColumn().getValue(value);
        } else {
            TableInfo one = TableInfo.getTableInfo(value.getClass());
            ColumnField column1 = one.getIdColumn();
            foreignKey = column1.getValue(value);
        }

        // A missing column name or a null key on the related object leaves the column out instead
        // of writing NULL.
        if (null == name || null == foreignKey) {
            return null;
        }
        ColumnPair foreign = new ColumnPair(name, foreignKey);
        return foreign;
    }

    public static String selectAll(Class<?> clazz) {
        return selectFrom(TableInfo.getTableInfo(clazz).getTableName());
    }

    public static List<ColumnPair> columnPairs(Object entity) {
        List<ColumnPair> cps = new ArrayList<>();

        TableInfo table = TableInfo.getTableInfo(entity.getClass());

        Object idValue = table.getIdColumn().getValue(entity);

        // only String ids are written explicitly; integer ids are left to AUTOINCREMENT
        if (!(idValue instanceof Integer) && idValue instanceof String
                && null != idValue) {
            // The id is added first, so in an INSERT it is the first column and the first
            // argument.
            cps.add(new ColumnPair(table.getIdColumn().getColumnName(), idValue));
        }


        // These pairs use the same skip rules as updateSql, so a null value with no default is
        // left out of the insert.
        for (ColumnField actualColumn : table.propertyColumns.values()) {
            ColumnPair pair = columnPair(actualColumn, entity);
            if (null != pair) {
                cps.add(pair);
            }
        }

        for (OneToManyField foreignColumn : table.manyToOneMap
                .values()) {
            ColumnPair pair = foreignKeyPair(foreignColumn, entity);
            if (null != pair) {
                cps.add(pair);
            }
        }

        return cps;
    }

    public static String selectFrom(String tableName) {
        return new StringBuffer("SELECT * FROM ").append(tableName)
                .toString();
    }

    public static String selectWhere(Class<?> clazz, String where) {
        TableInfo table = TableInfo.getTableInfo(clazz);
        StringBuffer buffer = new StringBuffer(
                SqlHelper.selectFrom(table.getTableName()));
        if (!TextUtils.isEmpty(where)) {
            buffer.append(" WHERE ").append(where);
        }
        return buffer.toString();
    }

    public static NamedArgs insertSql(Object entity) {

        List<ColumnPair> cps = columnPairs(entity);
        // With no pairs insertSql returns null, so callers must check.
        if (null != cps && cps.size() > 0) {
            NamedArgs sql = new NamedArgs();
            StringBuffer buffer = new StringBuffer();
            buffer.append("INSERT INTO ");

            TableInfo table = TableInfo.getTableInfo(entity.getClass());
            buffer.append(table.getTableName());
            buffer.append(" (");
            for (ColumnPair columnPair : cps) {
                buffer.append(columnPair.getName()).append(",");
                sql.addArgument(columnPair.getValue());
            }
            buffer.deleteCharAt(buffer.length() - 1);
            // For example, pairs name and age give "INSERT INTO t (name,age) VALUES ( ?,?)" with
            // arguments in the same order.
            buffer.append(") VALUES ( ");

            int size = cps.size();
            for (int i = 0; i < size; i++) {
                buffer.append("?,");
            }
            buffer.deleteCharAt(buffer.length() - 1);
            buffer.append(")");
            sql.setName(buffer.toString());

            return sql;
        } else {
            return null;
        }
    }

    public static String createTableSql(Class<?> clazz) {
        TableInfo table = TableInfo.getTableInfo(clazz);

        ColumnField id = table.getIdColumn();

        StringBuffer builder = new StringBuffer();

        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append(table.getTableName());
        builder.append(" ( ");

        // An int or Integer id becomes an auto-incrementing INTEGER PRIMARY KEY, which matches
        // columnPairs leaving such ids out of inserts. Any other id type becomes a TEXT key.
        if (id.getType() == int.class || id.getType() == Integer.class) {
            builder.append("\"").append(id.getColumnName()).append("\"    ");
            builder.append("INTEGER PRIMARY KEY AUTOINCREMENT,");
        } else {
            builder.append("\"").append(id.getColumnName()).append("\"    ");
            builder.append("TEXT PRIMARY KEY,");
        }

        // Other columns are declared without a type, which SQLite accepts. Each name is
        // double-quoted so that a reserved word can serve as a column name.
        for (ColumnField column : table.propertyColumns.values()) {
            builder.append("\"").append(column.getColumnName())
                    .append("\",");
        }
        for (ColumnField column : table.manyToOneMap.values()) {
            builder.append("\"").append(column.getColumnName())
                    .append("\",");
        }

        // Drops the comma after the last column. The id clause always ends in a comma, so there is
        // one to remove even when the table has no other columns.
        builder.deleteCharAt(builder.length() - 1);

        builder.append(" )");
        return builder.toString();
    }

    /**
     * For example, limit 5 on table t gives "SELECT * FROM t LIMIT 5".
     */
    public static String selectLimit(Class<?> clazz, int limit) {
        TableInfo table = TableInfo.getTableInfo(clazz);

        StringBuffer buffer = new StringBuffer(SqlHelper.selectFrom(table.getTableName()));

        buffer.append(" LIMIT ").append(limit);

        return buffer.toString();
    }
}
