/*
 * Gives each thread its own SimpleDateFormat with pattern yyyy-MM-dd HH:mm:ss, because one
 * instance keeps mutable state and must not be shared across threads.
 */
package app.net;

import java.text.SimpleDateFormat;

public final class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {

    public SimpleDateFormat createFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public SimpleDateFormat initialValue() {
        return createFormat();
    }

}
