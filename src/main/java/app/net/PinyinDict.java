/*
 * getWords gives the keys that getPinyin can be asked about.
 */
package app.net;

import java.util.Set;

/**
 * A dictionary of words with their pinyin, one reading per character of the word.
 */
public interface PinyinDict {
    Set<String> getWords();

    String[] getPinyin(String word);
}
