/*
 * A single method: the caller passes the text and gets back the labelled ranges found in it.
 */
package app.net;

import java.util.Collection;

/**
 * Finds the dictionary words in a text, each as a range labelled with the word.
 */
public interface SegmentInput {
    Collection<LabeledRange> segment(String text);
}
