/*
 * JSON-convertible value that also exposes a search keyword.
 */
package app.net;

public interface KeywordSource extends JsonConvertible {
    String getKeyword();
}
