/*
 * Reflection helpers that describe a model class for table mapping: its table name, its id field,
 * and lists of plain columns and relation fields. Each list walks only the fields declared on the
 * class itself, drops transient ones through FieldUtils, and fills a descriptor with column name,
 * field name, type, setter and getter from FieldUtils. getColumns leaves out the id field found by
 * findIdField, so the key is handled apart from other columns. Reflection or FieldUtils failures
 * surface as a RuntimeException carrying the original message and cause.
 */
package app.net;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class ModelUtils {
    /**
     * If annotation e is present with a non-blank a(), that value is the name; otherwise the class
     * name with dots turned to underscores is used, so a.b.User gives a_b_User.
     */
    public static String getTableName(Class<?> clazz) {
        com.ixdetec.baseframe.a.a.e table = clazz.getAnnotation(com.ixdetec.baseframe.a.a.e.class);
        String result = null;
        if (table != null) {
            result = table.a();
            if (result.trim().length() == 0) {
                result = clazz.getName().replace('.', '_');
            }
        } else {
            result = clazz.getName().replace('.', '_');
        }
        return result;
    }

    // annotated key field first, then a field named "_id", then one named "id"
    public static Field findIdField(Class<?> clazz) {
        // getDeclaredFields skips inherited fields, so an id declared only on a superclass is not
        // found and null comes back.
        Field[] fields = clazz.getDeclaredFields();
        if (fields == null) {
            throw new RuntimeException("this model[" + clazz + "] has no field");
        }
        Field primaryField = null;
        for (Field field : fields) {
            if (field.getAnnotation(com.ixdetec.baseframe.a.a.a_2.class) != null) {
                primaryField = field;
                break;
            }
        }

        // Each later pass runs only when the earlier ones found nothing, so the annotated field
        // wins even over a field named "_id".
        if (primaryField == null) {
            for (Field field : fields) {
                if ("_id".equals(field.getName())) {
                    primaryField = field;
                    break;
                }
            }
        }

        if (primaryField == null) {
            for (Field field : fields) {
                if ("id".equals(field.getName())) {
                    primaryField = field;
                    break;
                }
            }
        }
        return primaryField;
    }

    /**
     * Returns null when findIdField finds nothing; getColumns then excludes no field, since no
     * name equals null.
     */
    public static String getIdColumnName(Class<?> clazz) {
        Field idField = findIdField(clazz);
        return idField == null ? null : idField.getName();
    }

    /**
     * For example, fields _id, name and a transient cache give one ColumnField, for name, provided
     * FieldUtils counts name's type as a column type.
     */
    public static List<ColumnField> getColumns(Class<?> clazz) {
        List<ColumnField> result = new ArrayList<>();
        try {
            Field[] fi = clazz.getDeclaredFields();
            String idColumnName = ModelUtils.getIdColumnName(clazz);
            for (Field f : fi) {
                if (FieldUtils.isTransient(f)) {
                    continue;
                }
                if (!FieldUtils.isColumnType(f)) {
                    continue;
                }
                if (f.getName().equals(idColumnName)) {
                    continue;
                }
                ColumnField ColumnField = new ColumnField();
                ColumnField.setColumn(FieldUtils.getColumnName(f));
                ColumnField.setFieldName(f.getName());
                ColumnField.setDataType(f.getType());
                ColumnField.setDefaultValue(FieldUtils.getDefaultValue(f));
                ColumnField.setSetter(FieldUtils.getSetter(clazz, f));
                ColumnField.setGetter(FieldUtils.getGetter(clazz, f));
                ColumnField.setField(f);
                result.add(ColumnField);
            }

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }

        return result;
    }

    /**
     * Collects fields FieldUtils marks as one-to-many, each described by a ManyToOneField.
     */
    public static List<ManyToOneField> getOneToManyFields(Class<?> clazz) {
        List<ManyToOneField> result = new ArrayList<>();
        try {
            Field[] fi = clazz.getDeclaredFields();
            for (Field f : fi) {
                if (FieldUtils.isTransient(f)) {
                    continue;
                }
                if (!FieldUtils.isOneToMany(f)) {
                    continue;
                }
                ManyToOneField manyToOneField = new ManyToOneField();
                manyToOneField.setColumn(FieldUtils.getColumnName(f));
                manyToOneField.setFieldName(f.getName());
                // The target class comes from the generic type: one type argument, as in
                // List<Tag>, gives Tag; otherwise the second argument is taken, as in Map<Long,
                // Tag>. A raw field type throws, and the catch below wraps that exception once
                // more.
                if (f.getGenericType() instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType) f.getGenericType();
                    if (pt.getActualTypeArguments().length == 1) {
                        Class<?> targetModel = (Class<?>) pt.getActualTypeArguments()[0];

                        if (targetModel != null) {
                            manyToOneField.setTargetClass(targetModel);
                        }
                    } else {
                        Class<?> targetModel = (Class<?>) pt.getActualTypeArguments()[1];
                        if (targetModel != null) {
                            manyToOneField.setTargetClass(targetModel);

                        }
                    }
                } else {
                    throw new RuntimeException("getOneToManyList Exception:" + f.getName() + "'s type is null");
                }
                manyToOneField.setDataType(f.getType());
                manyToOneField.setSetter(FieldUtils.getSetter(clazz, f));
                manyToOneField.setGetter(FieldUtils.getGetter(clazz, f));
                result.add(manyToOneField);
            }

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }

        return result;
    }

    /**
     * Collects fields FieldUtils marks as many-to-one, each described by a OneToManyField.
     */
    public static List<OneToManyField> getManyToOneFields(Class<?> clazz) {
        List<OneToManyField> result = new ArrayList<>();
        try {
            Field[] fi = clazz.getDeclaredFields();
            for (Field f : fi) {
                if (FieldUtils.isTransient(f)) {
                    continue;
                }
                if (!FieldUtils.isManyToOne(f)) {
                    continue;
                }
                OneToManyField oneToManyField = new OneToManyField();
                // A OneToManyLink field takes its target from its second type argument; a field of
                // any other type is itself the target.
                if (f.getType() == OneToManyLink.class) {
                    ParameterizedType pt = (ParameterizedType) f.getGenericType();
                    Class<?> targetModel = (Class<?>) pt.getActualTypeArguments()[1];
                    if (targetModel != null) {
                        oneToManyField.setTargetClass(targetModel);
                    }
                } else {
                    oneToManyField.setTargetClass(f.getType());
                }

                oneToManyField.setColumn(FieldUtils.getColumnName(f));
                oneToManyField.setFieldName(f.getName());
                oneToManyField.setDataType(f.getType());
                oneToManyField.setSetter(FieldUtils.getSetter(clazz, f));
                oneToManyField.setGetter(FieldUtils.getGetter(clazz, f));
                result.add(oneToManyField);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }

        return result;
    }

}
