/*
 * Two fixed, opaque colours, which SelectableIconView reads through its ColorProvider interface.
 */
package app.net;

/**
 * The keyboard tab icons' backgrounds: white, and light grey for the selected tab.
 */
public class ColorProviderImpl implements SelectableIconView.ColorProvider {
    @Override
    public int getNormalColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getSelectedColor() {
        return 0xFFEEEEEE;
    }
}
