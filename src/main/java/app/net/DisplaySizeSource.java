/*
 * An implementation supplies three colour ints: one for the footer background and one for each
 * label.
 */
package app.net;

/**
 * The colours of a GIF view's footer (DTImageView.setLoaderFactory): its background and its two
 * labels' text.
 */
public interface DisplaySizeSource {
    int getBackgroundColor();

    int getPrimaryTextColor();

    int getSecondaryTextColor();
}
