/*
 * Takes all candidate word ranges and returns the selected ones as a list.
 */
package app.net;

import java.util.Collection;
import java.util.List;

/**
 * Chooses, among the words found in a text, the ones to convert as words.
 */
public interface PinyinMatcher {
    List<LabeledRange> match(Collection<LabeledRange> ranges);
}
