package app.net;

import io.socket.client.Manager;
import io.socket.client.Socket;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.WebSocket;

public class SocketManager2 {

    public static final Logger LOGGER = Logger.getLogger(SocketManager2.class.getName());
    public static final ConcurrentHashMap<String, Manager> managers = new ConcurrentHashMap<>();
    public static int maxConnections = 4;

    public static void setCallFactory(Call.Factory factory) {
        Manager.Oooo0o = factory;
    }

    public static void setWebSocketFactory(WebSocket.Factory factory) {
        Manager.Oooo0o0 = factory;
    }

    /**
     * Creates a socket for the given uri with default options.
     * @param uri of the remote endpoint.
     * @return Socket
     */
    public static Socket socket(String uri) throws URISyntaxException {
        // Null options are replaced with defaults in openSocket.
        return socket(uri, null);
    }

    /**
     * Creates a socket for the given uri and options.
     * @param uri of the remote endpoint
     * @param opts socket options, may be null
     * @return Socket
     */
    public static Socket socket(String uri, SocketOptions opts) throws URISyntaxException {
        return openSocket(new URI(uri), opts);
    }


    /**
     * Creates a socket for the given uri with default options.
     * @param uri of the remote endpoint.
     * @return Socket
     */
    public static Socket socket(URI uri) {
        return openSocket(uri, null);
    }

    /**
     * Reuses a cached Manager for the endpoint unless a new connection is forced,
     * multiplexing is off or the namespace is already open on the cached Manager.
     *
     * @param uri    of the remote endpoint.
     * @param socketOptions of socket for endpoint.
     * @return Socket instance.
     */
    public static Socket openSocket(URI uri, SocketOptions socketOptions) {
        // The options object is mutated below, so the caller's instance may receive the URL query.
        if (socketOptions == null) {
            socketOptions = new SocketOptions();
        }
        // parse the url
        URL parsed = SocketUrl.parse(uri);
        URI source;
        try {
            source = parsed.toURI();
        } catch (URISyntaxException e) {
            // Rethrown unchecked, so callers passing a URI need not handle it.
            throw new RuntimeException(e);
        }
        String id = SocketUrl.extractId(parsed);
        String path = parsed.getPath();
        // An already-open namespace on the cached manager forces a new connection instead of
        // sharing it.
        boolean sameNamespace = managers.containsKey(id) && managers.get(id).OooOo0O.containsKey(path);
        // forceNew, multiplex off or a reused namespace each get an uncached Manager; all others
        // share the cached one per id.
        boolean newConnection = socketOptions.forceNew || !socketOptions.multiplex || sameNamespace;

        Manager ioInstance;
        if (newConnection) {
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.fine(String.format("ignoring socket cache for %s", source));
            }

            ioInstance = new Manager(source, socketOptions);
        } else {
            if (!managers.containsKey(id)) {
                if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.fine(String.format("new io instance for %s", source));
                }

                // putIfAbsent then get, so concurrent callers end up with the same cached Manager.
                managers.putIfAbsent(id, new Manager(source, socketOptions));
            }

            ioInstance = managers.get(id);
        }

        String query = parsed.getQuery();
        // The URL query is copied in only when the options carry none; an explicit query wins.
        if (query != null && (socketOptions.OooOOOo == null || socketOptions.OooOOOo.isEmpty())) {
            socketOptions.OooOOOo = query;
        }
        return ioInstance.o00Ooo(parsed.getPath(), socketOptions);
    }

    public static class SocketOptions extends Manager.o000oOoO {
        public boolean forceNew;
        public boolean multiplex = true;
    }
}
