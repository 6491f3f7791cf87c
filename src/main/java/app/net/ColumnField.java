/*
 * Holds one mapped field's column, name, type, default and reflective accessors. getValue and
 * setValue read and write a model instance, preferring the getter or setter over the raw field
 * when one is set. setValue passes text through convert, so strings from the database arrive as
 * the field's type. Dates are parsed with the same pattern ColumnPair writes them in.
 */
package app.net;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One mapped field of a model class (FinalDb): its column, field name and type, default value and
 * accessors. Values read from the database come as text and are converted to the field's type.
 */
public class ColumnField {
    public String column;
    public String fieldName;
    public Class<?> dataType;
    public String defaultValue;
    public Method setter;
    public Method getter;
    public Field field;

    public void setColumn(String column) {
        this.column = column;
    }

    public String getColumn() {
        return column;
    }

    public String getColumnName() {
        return column;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setDataType(Class<?> dataType) {
        this.dataType = dataType;
    }

    public Class<?> getDataType() {
        return dataType;
    }

    public Class<?> getType() {
        return dataType;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setSetter(Method setter) {
        this.setter = setter;
    }

    public void setGetter(Method getter) {
        this.getter = getter;
    }

    public void setField(Field field) {
        this.field = field;
        // Lets getValue and setValue reach the field even when it is private.
        field.setAccessible(true);
    }

    /** Through the getter when the class has one, else straight from the field. */
    public Object getValue(Object receiver) {
        try {
            return getter != null ? getter.invoke(receiver) : field.get(receiver);
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown inside the getter, is rethrown
            // unchecked with its cause kept.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /** A text value (a column read back) is converted to the field's type; NULL leaves a primitive as it is. */
    public void setValue(Object receiver, Object value) {
        if (value instanceof String) {
            value = convert((String) value);
        }
        // Reflection would reject null for a primitive, so the field keeps its current value
        // instead.
        if (value == null && dataType.isPrimitive()) {
            return;
        }
        try {
            if (setter != null) {
                setter.invoke(receiver, value);
            } else {
                field.set(receiver, value);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public Object convert(String value) {
        // null stays null, so a NULL column reaches the primitive check in setValue.
        if (value == null || dataType == String.class) {
            return value;
        }
        if (dataType == int.class || dataType == Integer.class) {
            // Text that isn't a number throws NumberFormatException, and that exception is not
            // wrapped.
            return Integer.valueOf(value);
        } else if (dataType == long.class || dataType == Long.class) {
            return Long.valueOf(value);
        } else if (dataType == float.class || dataType == Float.class) {
            return Float.valueOf(value);
        } else if (dataType == double.class || dataType == Double.class) {
            return Double.valueOf(value);
        } else if (dataType == boolean.class || dataType == Boolean.class) {
            // "1" and "true" in any case give true. "0", "false" and any other text give false.
            return "1".equals(value) || Boolean.parseBoolean(value);
        } else if (dataType == Date.class) {
            try {
                // A new formatter is made on each call, because SimpleDateFormat can't be shared
                // between threads.
                return new SimpleDateFormat(ColumnPair.DATE_FORMAT).parse(value);
            } catch (ParseException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        // Any other type gets the text unchanged, and the setter or field then decides whether it
        // fits.
        return value;
    }
}
