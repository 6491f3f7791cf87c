/*
 * Turns Chinese characters into pinyin with pinyin4j under one shared format; whole strings go on
 * to PinyinUtil, and getPinYin is convertChar under another name.
 */
package app.net;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese characters: upper case, without tones, ü as V. Any other character stands for
 * itself.
 */
public final class PinYinConverter {
    /**
     * Shared by every lookup; the static block below sets it up once when the class loads, before
     * any method can use it.
     */
    public static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static String convertChar(char c) {
        try {
            // pinyin4j returns null for a character that is not Chinese, and several readings for
            // a character with more than one; only the first reading is used.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // the format above is a valid combination
        }
        return String.valueOf(c);
    }

    public static String getPinYin(char c) {
        return convertChar(c);
    }

    /**
     * Pinyin of each character of str, joined by separator; null or empty str comes back as is.
     */
    public static String convertOrDefault(String str, String separator) {
        return PinyinUtil.convertToPinyin(str, null, null, separator, null);
    }
}
