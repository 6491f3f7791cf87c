/*
 * Connection contract: connect with a URL and options, send strings, reconnect, disconnect, report
 * state.
 */
package app.net;

public interface Transport2 {
    void send(String data);
    void connect(String url, SearchQuery searchQuery, ImageInfo socketOptions);
    void reconnect();
    void disconnect();
    boolean isConnected();
}
