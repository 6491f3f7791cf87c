/*
 * Defines four colors as int constants in ARGB form, each with full alpha.
 */
package app.net;

public class Colors {
    // light gray
    public static final int LIGHT_GRAY = 0xffcfcfcf;

    // gray
    public static final int GRAY = 0xffcbcbcb;

    // white
    public static final int WHITE = 0xffffffff;

    // accent
    public static final int ACCENT = 0xffff0066;
}
