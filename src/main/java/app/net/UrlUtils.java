/*
 * resolveUrl defers entirely to AdClient.redirect, and escape turns it's into it''s, returning
 * null for null.
 */
package app.net;

/**
 * URL helpers of the SDK's downloads: the address a file is fetched from.
 */
public class UrlUtils {
    /** The URL to fetch: the SDK's fixed hosts go where the setting points them (AdClient). */
    public static String resolveUrl(String url) {
        return AdClient.redirect(url);
    }

    /** The text to put between single quotes in SQL: each quote doubled. */
    public static String escape(String text) {
        return text == null ? null : text.replace("'", "''");
    }
}
