/*
 * Logging strategy that writes each message to the Android log with a one-digit prefix added to
 * the tag, such as "7-MyTag".
 */
package app.net;

import android.util.Log;

import com.orhanobut.logger.LogStrategy;

public class LogPrinter2 implements LogStrategy {
    public int lastIndex;

    @Override
    public void log(int priority, String tag, String msg) {
        String nowTag = nextTag();
        Log.println(priority, String.format("%s-%s", nowTag, tag), msg);
    }

    // Random digit prefix that never repeats twice in a row
    private String nextTag() {
        int index = (int) (10 * Math.random());
        if (index == lastIndex) {
            // Bumping and wrapping keep the digit within 0–9: a repeated 9 becomes 0 and a
            // repeated 3 becomes 4. Because lastIndex starts at 0, a first draw of 0 becomes 1.
            index++;
            index = index % 10;
        }
        lastIndex = index;
        return String.valueOf(index);
    }
}
