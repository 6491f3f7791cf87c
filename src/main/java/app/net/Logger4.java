/*
 * Logging contract with one method per level, each taking a message with optional format
 * arguments. It also offers raw print, exception logging with a throwable, JSON output, adapter
 * registration and tag control; tag returns a Logger4, whereas setTag returns nothing.
 */
package app.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Logger4 {

    void print(@Nullable String message);


    void verbose(@NonNull String message, @Nullable Object... args);


    void info(@NonNull String message, @Nullable Object... args);


    void debug(@NonNull String message, @Nullable Object... args);


    void warn(@NonNull String message, @Nullable Object... args);


    void error(@NonNull String message, @Nullable Object... args);


    void exception(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);


    void wtf(@NonNull String message, @Nullable Object... args);


    void json(@Nullable Object json);


    void addAdapter(@NonNull ResponseListener adapter);


    void setTag(@Nullable String tag);


    Logger4 tag(@Nullable String tag);


    void clear();


    /**
     * Low-level entry taking an int priority, with tag, message and throwable all allowed to be
     * null.
     */
    void log(int priority,
             @Nullable String tag,
             @Nullable String message,
             @Nullable Throwable throwable);


}
