/*
 * Builds and caches database table metadata for an entity class. getTableInfo reads the table
 * name; the id field with its column, getter, setter and type; and the property, many-to-one and
 * one-to-many field lists, each indexed by field name. Results are stored in a static map keyed by
 * class name, so a class is inspected once and later calls return the same TableInfo.
 */
package app.net;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * 数据库表信息
 *
 *
 */
public class TableInfo {

    /**
     * Keyed by class name; this class never removes entries, so a class's metadata stays fixed
     * after its first successful lookup.
     */
    public static final HashMap<String, TableInfo> tableCache = new HashMap<String, TableInfo>();

    /**
     * "id"主键 映射到数据库列名
     *
     */
    public IdColumn idColumn;
    /**
     * 对象属性名 -> 数据库列对象
     *
     */
    public final HashMap<String, ColumnField> propertyColumns = new HashMap<String, ColumnField>();
    /**
     * 对象多对一属性名 -> column对象
     *
     */
    public final HashMap<String, OneToManyField> manyToOneMap = new HashMap<String, OneToManyField>();
    /**
     * 对象一对多属性名 -> column对象
     *
     */
    public final HashMap<String, ManyToOneField> oneToManyMap = new HashMap<String, ManyToOneField>();
    public String tableName;//表名
    /**
     * getTableInfo does not set this, so it stays false unless setAutoIncrement is called.
     */
    public boolean autoIncrement;//主键ID是否自增
    public String className;//实体类类名

    public TableInfo() {

    }

    public static TableInfo getTableInfo(Class<?> clazz) {
        if (clazz == null) {
            // A null class fails before any cache lookup.
            throw new RuntimeException(
                    "table info get error,because the clazz is null");
        }
        // Because the key is the class name, two classes with the same name from different class
        // loaders share one entry.
        TableInfo table = tableCache.get(clazz.getName());
        if (table == null) {
            table = new TableInfo();

            table.setTableName(ModelUtils.getTableName(clazz));
            table.setClassName(clazz.getName());

            // 主键
            Field idField = ModelUtils.findIdField(clazz);
            // A class without an id field fails here before anything is cached, so every later
            // call repeats the scan and throws again.
            if (idField == null) {
                throw new RuntimeException(
                        "the class["
                                + clazz
                                + "]'s idField is null , \n you can define _id,id property or use annotation @id to solution this exception");
            }

            IdColumn id = new IdColumn();
            id.setColumn(FieldUtils.getColumnName(idField));
            id.setFieldName(idField.getName());
            id.setGetter(FieldUtils.getGetter(clazz,idField));
            id.setSetter(FieldUtils.getSetter(clazz,idField) );
            id.setDataType(idField.getType());

            table.setIdColumn(id);

            // Null lists and null entries are skipped; when two entries share a field name, the
            // later one replaces the earlier in the map.
            List<ColumnField> columns = ModelUtils.getColumns(clazz);
            if (columns != null) {
                for (ColumnField column : columns) {
                    if (column != null) {
                        table.propertyColumns.put(column.getFieldName(), column);
                    }
                }
            }

            List<OneToManyField> manyToOneList = ModelUtils
                    .getManyToOneFields(clazz);
            if (manyToOneList != null) {
                for (OneToManyField column : manyToOneList) {
                    if (column != null) {
                        table.manyToOneMap.put(column.getFieldName(), column);
                    }
                }
            }

            List<ManyToOneField> oneToManyList = ModelUtils
                    .getOneToManyFields(clazz);
            if (oneToManyList != null) {
                for (ManyToOneField column : oneToManyList) {
                    if (column != null) {
                        table.oneToManyMap.put(column.getFieldName(), column);
                    }
                }
            }
            // The entry is cached only after all maps are filled, so a failure above leaves no
            // partly built TableInfo in the cache.
            tableCache.put(clazz.getName(), table);
        }
        if (table != null) {
            return table;
        } else {
            throw new RuntimeException("the class[" + clazz + "]'s table is null");
        }
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public IdColumn getIdColumn() {
        return idColumn;
    }

    public void setIdColumn(IdColumn idColumn) {
        this.idColumn = idColumn;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public void setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
