/*
 * Supplies the three DisplaySizeSource colours from the shared ThemeColors: background from
 * primary, primary text from secondary, secondary text from accent.
 */
package app.net;

public final class ScreenMetricsProvider implements DisplaySizeSource {
    @Override
    public int getBackgroundColor() {
        return ThemeColors.getInstance().primaryColor;
    }

    @Override
    public int getPrimaryTextColor() {
        return ThemeColors.getInstance().secondaryColor;
    }

    @Override
    public int getSecondaryTextColor() {
        return ThemeColors.getInstance().accentColor;
    }
}
