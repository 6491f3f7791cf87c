/*
 * Static helpers that use reflection to decide how a model's fields become columns. They tell
 * which fields are skipped, which hold a plain value, which are links, and which getter and setter
 * to use. A column name is always the field name, and no column gets a default.
 */
package app.net;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;

/**
 * How a model class's fields map to columns (FinalDb): which fields are stored, under which
 * column, and their accessors.
 */
public class FieldUtils {

    /** Transient and static fields are not stored. */
    public static boolean isTransient(Field f) {
        // Static fields count as transient here, so a constant never becomes a column.
        return Modifier.isTransient(f.getModifiers()) || Modifier.isStatic(f.getModifiers());
    }

    /** Text, numbers, booleans, characters and dates are stored in a column of their own. */
    public static boolean isColumnType(Field f) {
        Class<?> t = f.getType();
        // Types are matched exactly, so enums, lists, other classes and subclasses of Date are not
        // column types.
        return t.isPrimitive() || t == String.class || t == Date.class || t == Integer.class
                || t == Long.class || t == Float.class || t == Double.class || t == Boolean.class
                || t == Short.class || t == Byte.class || t == Character.class;
    }

    public static boolean isOneToMany(Field f) {
        return f.getType() == ManyToOneLink.class;
    }

    public static boolean isManyToOne(Field f) {
        return f.getType() == OneToManyLink.class;
    }

    /** A column is named as its field. */
    public static String getColumnName(Field f) {
        return f.getName();
    }

    /** The models declare no column defaults. */
    public static String getDefaultValue(Field f) {
        return null;
    }

    /** getX, isX or x(), else null (the field is then read directly). */
    public static Method getGetter(Class<?> clazz, Field f) {
        String cap = capitalize(f.getName());
        // Names are tried in this order, and a getter counts only when its return type equals the
        // field's type. For example, a boolean field "active" is found through isActive()
        // returning boolean, while a getActive() returning Boolean is skipped.
        for (String name : new String[]{"get" + cap, "is" + cap, f.getName()}) {
            try {
                // getMethod sees only public methods, including inherited ones.
                Method m = clazz.getMethod(name);
                if (m.getReturnType() == f.getType()) {
                    return m;
                }
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /** setX taking the field's type, else null (the field is then written directly). */
    public static Method getSetter(Class<?> clazz, Field f) {
        try {
            // Only a public setter whose parameter has exactly the field's type is found, so a
            // setter taking Integer does not match an int field.
            return clazz.getMethod("set" + capitalize(f.getName()), f.getType());
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static String capitalize(String name) {
        // For example, "name" gives "Name". An empty string throws, because charAt(0) has no
        // character to read.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
