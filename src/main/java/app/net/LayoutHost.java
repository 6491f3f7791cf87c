/*
 * A host exposes its Layout, whose only control switches the layout's own scrolling on or off.
 */
package app.net;

/**
 * A screen whose layout can stop scrolling on its own (AppBarHelper turns that off where an app
 * bar scrolls the content instead).
 */
public interface LayoutHost {
    Layout getLayout();

    interface Layout {
        void setScrollEnabled(boolean enabled);
    }
}
