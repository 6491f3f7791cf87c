package app.net;

public class ThemeColors2 implements DisplaySizeSource {

    /**
     * Fixed ARGB colors, each fully opaque (alpha FF).
     */
    @Override
    public int getPrimaryColor() {
        return 0xFFCBCBCB;
    }

    @Override
    public int getBackgroundColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getHighlightColor() {
        return 0xFFFF0066;
    }
}
