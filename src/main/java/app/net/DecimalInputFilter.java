/*
 * Limits a field to maxLength characters and accepts inserted text only when the decimal pattern
 * finds a match in it, trimming long insertions to the room left.
 */
package app.net;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter{
    public final String decimalPattern = "([1-9]+[0-9]*|0)(\\.[\\d]+)?";
    public int maxLength;
    public DecimalInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int contentLength = dest.length() - (dend - dstart);
        // Room left after freeing the replaced span; e.g. maxLength 8 and dest "12345" with no
        // selection give 3, so pasting "1234.5" keeps "123".
        int canInputLength = maxLength - contentLength;
        if (canInputLength <= 0)
            return "";

        Pattern pattern = Pattern.compile(decimalPattern);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            if (canInputLength < end - start) {
                int delta = start + canInputLength;
                // Avoids ending on half a surrogate pair; if that empties the result, nothing is
                // inserted.
                if (Character.isHighSurrogate(source.charAt(delta - 1))) {
                    delta--;
                    if (delta == start) {
                        return "";
                    }
                }
                return source.subSequence(start, delta);
            } else {
                return null;
            }
        }
        return "";
    }
}
