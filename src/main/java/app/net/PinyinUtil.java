/*
 * Converts Chinese text to pinyin, joined by a separator. When a segmenter and matcher are given,
 * matched word ranges use their dictionary pinyin and all other characters are converted one at a
 * time. Ranges are ordered by MATCH_ORDER, so at any start the longest match wins.
 */
package app.net;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PinyinUtil {
    public static final MatchOrderComparator MATCH_ORDER = new MatchOrderComparator();

    /**
     * Returns the pinyin from the first dictionary whose word set contains the word; with a null
     * list or no match it throws IllegalArgumentException.
     */
    public static String[] lookupPinyin(String word, List<PinyinDict> pinyins) {
        if (pinyins != null) {
            for (PinyinDict pinyin : pinyins) {
                if (pinyin != null && pinyin.getWords() != null && pinyin.getWords().contains(word)) {
                    return pinyin.getPinyin(word);
                }
            }
        }
        throw new IllegalArgumentException("No pinyin dict contains word: " + word);
    }

    public static String convertToPinyin(String str, SegmentInput input, List<PinyinDict> pinyins,
                                         String seperator, PinyinMatcher pinyinMatcher) {
        // Null or empty input is returned unchanged.
        if (str == null || str.length() == 0) {
            return str;
        }
        StringBuffer result;
        if (input != null && pinyinMatcher != null) {
            List<LabeledRange> pinyinRanges = pinyinMatcher.match(input.segment(str));
            Collections.sort(pinyinRanges, MATCH_ORDER);
            result = new StringBuffer();
            // i walks the string and j walks the sorted ranges. Ranges starting before i are
            // skipped because they overlap text already emitted. For example, with a range at 0 of
            // size 2 in a 3-character string, the output is both upper-cased syllables, then the
            // separator, then the converted third character.
            for (int i = 0, j = 0; i < str.length(); ) {
                while (j < pinyinRanges.size() && pinyinRanges.get(j).getStart() < i) {
                    j += 1;
                }
                if (j < pinyinRanges.size() && i == pinyinRanges.get(j).getStart()) {
                    String[] pinyin = lookupPinyin(pinyinRanges.get(j).getLabel(), pinyins);
                    for (int k = 0; k < pinyin.length; ++k) {
                        result.append(pinyin[k].toUpperCase());
                        if (k != pinyin.length - 1) {
                            result.append(seperator);
                        }
                    }
                    i += pinyinRanges.get(j).size();
                    j += 1;
                } else {
                    result.append(PinYinConverter.convertChar(str.charAt(i)));
                    i += 1;
                }
                // A separator goes between units but never after the last.
                if (i != str.length()) {
                    result.append(seperator);
                }
            }
            return result.toString();
        } else {
            result = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                result.append(PinYinConverter.convertChar(str.charAt(i)));
                if (i != str.length() - 1) {
                    result.append(seperator);
                }
            }
            str = result.toString();
        }
        return str;
    }

    /**
     * Orders by ascending start; at equal starts, the larger range comes first.
     */
    public static final class MatchOrderComparator implements Comparator<LabeledRange> {
        @Override
        public int compare(LabeledRange range1, LabeledRange range2) {
            if (range1.getStart() == range2.getStart()) {
                if (range1.size() < range2.size()) {
                    return 1;
                } else if (range1.size() == range2.size()) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                if (range1.getStart() < range2.getStart()) {
                    return -1;
                } else if (range1.getStart() == range2.getStart()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
    }
}
