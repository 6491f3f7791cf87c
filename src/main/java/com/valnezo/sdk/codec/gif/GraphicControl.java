/*
 * A mutable holder for one control block's fields, plus the mapping between the disposal field's
 * number and DisposalMethod.
 */
package com.valnezo.sdk.codec.gif;

/**
 * A GIF graphic control extension: how the next image is disposed of, whether it waits for user
 * input, its delay (hundredths of a second) and its transparent colour index (-1 for none).
 */
public class GraphicControl {
    public DisposalMethod disposalMethod;
    public boolean userInput;
    public int delay;
    public int transparentIndex;

    public enum DisposalMethod {
        NOT_SPECIFIED, DO_NOT_DISPOSE, RESTORE_TO_BACKGROUND_COLOR, RESTORE_TO_PREVIOUS;

        /** The method for a disposal field value; values the format reserves read as NOT_SPECIFIED. */
        public static DisposalMethod a(int value) {
            // Relies on the constants being declared in field-value order 0 to 3. Values 4 to 7
            // and any negative value fall back to NOT_SPECIFIED.
            return value >= 0 && value < values().length ? values()[value] : NOT_SPECIFIED;
        }

        /** The disposal field value of this method. */
        public int b() {
            // The inverse of a for 0 to 3, so a(m.b()) gives m back; reordering the constants
            // would break both methods.
            return ordinal();
        }
    }
}
