/*
 * A column name paired with the value to write under it; only getValue changes anything.
 */
package app.net;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A column name and the value written to it (FinalDb); a date is written as text.
 */
public class ColumnPair {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public String name;
    public Object value;

    public ColumnPair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        // A Date becomes text in DATE_FORMAT, the pattern ColumnField.convert parses back; any
        // other value passes through unchanged.
        return value instanceof Date ? new SimpleDateFormat(DATE_FORMAT).format((Date) value) : value;
    }
}
