/*
 * Supplies constant ARGB color ints for background, primary text and secondary text; none are
 * computed.
 */
package app.net;

public class ThemeColors2 implements DisplaySizeSource {

    @Override
    public int getBackgroundColor() {
        return 0xFFCBCBCB;
    }

    @Override
    public int getPrimaryTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getSecondaryTextColor() {
        return 0xFFFF0066;
    }
}
