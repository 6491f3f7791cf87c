/*
 * Limits typed text to non-negative decimals with at most two fraction digits and a value no
 * larger than Integer.MAX_VALUE. Returning null accepts the input, returning empty text drops it,
 * and returning the replaced slice of the old text leaves the field unchanged.
 */
package app.net;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter2 implements InputFilter {
    public static final int DECIMAL_DIGITS = 2;
    public static final String DOT = ".";
    public static final int MAX_VALUE = Integer.MAX_VALUE;
    public static final String ZERO = "0";
    public Pattern pattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        String charSequence2 = charSequence.toString();
        String spanned2 = spanned.toString();
        // Deletions arrive as empty source text, and returning empty text lets them through.
        if (TextUtils.isEmpty(charSequence2)) {
            return "";
        }
        Matcher matcher = pattern.matcher(charSequence);
        if (spanned2.contains(DOT)) {
            if (!matcher.matches()) {
                return "";
            }
            if (DOT.equals(charSequence.toString())) {
                return "";
            }
            // Measured from the end of the replaced range: in "12.34" the dot is at 2, so typing
            // at the end gives 5 - 2 = 3 and is refused.
            if (i4 - spanned2.indexOf(DOT) > DECIMAL_DIGITS) {
                return spanned.subSequence(i3, i4);
            }
        } else if (!matcher.matches()) {
            return "";
        } else {
            if (DOT.equals(charSequence.toString()) && TextUtils.isEmpty(spanned2)) {
                return "";
            }
            // With "0" as the whole field only a dot may follow, so "05" cannot form.
            if (!DOT.equals(charSequence.toString()) && ZERO.equals(spanned2)) {
                return "";
            }
        }
        try {
            if (Double.parseDouble(spanned2 + charSequence2) > 2.147483647E9d) {
                return spanned.subSequence(i3, i4);
            }
        } catch (NumberFormatException e) {
            return spanned.subSequence(i3, i4);
        }
        return null;
    }
}
