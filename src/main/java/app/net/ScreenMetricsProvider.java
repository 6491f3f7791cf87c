package app.net;

/**
 * Each call reads the current value from the ThemeColors instance, so later changes there are
 * seen.
 */
public final class ScreenMetricsProvider implements DisplaySizeSource {
    @Override
    public int getPrimaryColor() {
        return ThemeColors.getInstance().primaryColor;
    }

    @Override
    public int getSecondaryColor() {
        return ThemeColors.getInstance().secondaryColor;
    }

    @Override
    public int getAccentColor() {
        return ThemeColors.getInstance().accentColor;
    }
}
