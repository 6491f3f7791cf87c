/*
 * Turns Unicode code points into Java strings for an emoji list. codePoints holds one Integer per
 * entry; getEmojiList converts each through toEmojiString, and setCodePoints swaps in a new array
 * that later getEmojiList calls read.
 */
package app.net;

import java.util.ArrayList;

public class EmojiTable {
    public static Object[] codePoints = {128516, 128513, 128514, 128524, 128519, 128521, 128522, 128515, 128518, 128525, 128538, 128536, 128540, 128541, 128523, 128526, 128527, 128566, 128528, 128530, 128563, 128542, 128543, 128545, 128532, 128547, 128534, 128513, 128558, 128561, 128552, 128560, 128559, 128551, 128549, 128554, 128531, 128557, 128547, 128567, 128564, 128128, 128125, 128584, 128585, 128586, 128018, 128079, 128077, 128078, 128074, 128076, 128170, 128591, 128583, 128581, 128111, 128133, 128068, 128132, 128064, 128157, 128176, 127874, 127867, 127848, 9749, 128169, 128123, 10084, 128148, 128142, 128081, 128163, 128162, 128166, 128168, 128262, 127925, 128138};

    public static String toEmojiString(Object obj) {
        if (obj instanceof Integer) {
            // Character.toChars yields two chars for points above 0xFFFF, such as 128516, and one
            // for points such as 9749; an invalid code point throws.
            return new String(Character.toChars(((Integer) obj).intValue()));
        }
        // An int[] entry becomes one string of its code points joined in order; any other object
        // type becomes an empty string.
        if (obj instanceof int[]) {
            int[] points = (int[]) obj;
            char[][] cs = new char[points.length][];
            int len = 0;
            for (int i = 0; i < points.length; i++) {
                cs[i] = Character.toChars(points[i]);
                len += cs[i].length;
            }
            char[] c = new char[len];
            int k = 0;
            for (char[] chars : cs) {
                for (char d : chars) {
                    c[k] = d;
                    k++;
                }
            }
            return new String(c);
        }
        return "";
    }

    public static ArrayList<String> getEmojiList() {
        ArrayList<String> emojis = new ArrayList<>();
        for (Object codePoint : codePoints) {
            emojis.add(toEmojiString(codePoint));
        }
        return emojis;
    }

    public static void setCodePoints(Object[] values) {
        codePoints = values;
    }
}
