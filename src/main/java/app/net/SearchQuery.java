/*
 * An immutable value: its three final fields are set once, in the constructor.
 */
package app.net;

/**
 * One GIF list request: the trending list or a keyword search, and the page asked for.
 */
public class SearchQuery {
    public final boolean trending;
    public final String keyword;
    public final int page;

    public SearchQuery(boolean trending, String keyword, int page) {
        this.trending = trending;
        this.keyword = keyword;
        this.page = page;
    }
}
