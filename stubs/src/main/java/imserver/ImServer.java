/*
 * Every change to the online, waiting and offline maps, and every call into the engine, runs under
 * the engine's monitor, so HTTP polls, WebSocket events, relays and pushes never interleave. On
 * login, an unknown token drops the socket; a known one joins a room named by its user id, so a
 * broadcast to that room reaches every client of that user. Logging in hands over only the waiting
 * notices; relayed messages kept for an offline user stay stored until offlineMessages reads them
 * and deleteOfflineMessages removes them. Each relayed copy carries the receiveTime stamped on the
 * message.
 */
package imserver;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.eclipse.jetty.http.pathmap.ServletPathSpec;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeFilter;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the IM server (outside this project): a socket.io 2 server (engine.io 3, the
 * protocol of socket.io-client 1.0.x) on 127.0.0.1. A client logs in with "login" {token}; the
 * user of a token is registered with addUser (by the HTTP stand-in at login, or a test). A
 * "message" is relayed to its receivers: for a single chat to the target user, with the sender as
 * the receiver's target; for a group to every other member given by setGroupMembers. Each
 * relayed copy names its receiver in receiveId; one for a user with no client logged in is kept in
 * the user's offline-message file, one JSON message a line, until deleteOfflineMessages. A notice
 * pushed to a user with no client logged in waits until one logs in.
 */
public final class ImServer {
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();
    /** The logged-in clients per user, and what waits for users with none. */
    private final Map<String, Set<SocketIoSocket>> online = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> waiting = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> offline = new ConcurrentHashMap<>();
    private final EngineIoServer engine = new EngineIoServer();
    private final SocketIoNamespace namespace;
    private Server jetty;

    public ImServer() {
        namespace = new SocketIoServer(engine).namespace("/");
        namespace.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            socket.on("login", login -> {
                String userId = users.get(((JSONObject) login[0]).optString("token"));
                if (userId == null) {
                    socket.disconnect(true);
                    return;
                }
                socket.joinRoom(userId);
                socket.send("echo", userId);
                synchronized (engine) {
                    online.computeIfAbsent(userId, u -> ConcurrentHashMap.newKeySet()).add(socket);
                    List<JSONObject> missed = waiting.remove(userId);
                    if (missed != null) missed.forEach(m -> socket.send("message", m));
                }
                socket.on("disconnect", gone -> online.getOrDefault(userId, Set.of()).remove(socket));
            });
            socket.on("message", message -> relay(namespace, (JSONObject) message[0]));
        });
    }

    public void addUser(String token, String userId) {
        users.put(token, userId);
    }

    public void setGroupMembers(String groupId, Set<String> memberIds) {
        groups.put(groupId, memberIds);
    }

    /** The members of the group, as setGroupMembers gave them. */
    public Set<String> groupMembers(String groupId) {
        return groups.getOrDefault(groupId, Set.of());
    }

    /** Sends a message from the server itself (a notice) to the user; it waits while the user has no client logged in. */
    public void push(String userId, JSONObject message) {
        sendOrKeep(userId, message, waiting);
    }

    /** Sends the message to the user's clients, or, while none is logged in, adds it to what the store keeps for the user. */
    private void sendOrKeep(String userId, JSONObject message, Map<String, List<JSONObject>> store) {
        synchronized (engine) {
            if (online.getOrDefault(userId, Set.of()).isEmpty()) {
                store.computeIfAbsent(userId, u -> new ArrayList<>()).add(message);
            } else {
                namespace.broadcast(userId, "message", message);
            }
        }
    }

    /** The user's offline-message file: the messages relayed while it had no client logged in; null when none wait. */
    public byte[] offlineMessages(String userId) {
        synchronized (engine) {
            List<JSONObject> kept = offline.get(userId);
            return kept == null ? null : kept.stream().map(m -> m + "\n").collect(Collectors.joining()).getBytes(StandardCharsets.UTF_8);
        }
    }

    public void deleteOfflineMessages(String userId) {
        offline.remove(userId);
    }

    private void relay(SocketIoNamespace namespace, JSONObject message) {
        try {
            String sendId = message.optString("sendId");
            String targetId = message.optString("targetId");
            message.put("receiveTime", System.currentTimeMillis());
            if ("GROUP".equals(message.optString("targetType"))) {
                for (String member : groups.getOrDefault(targetId, Set.of())) {
                    if (!member.equals(sendId)) {
                        JSONObject copy = new JSONObject(message.toString()).put("receiveId", member);
                        sendOrKeep(member, copy, offline);
                    }
                }
            } else {
                JSONObject copy = new JSONObject(message.toString()).put("receiveId", targetId).put("targetId", sendId)
                        .put("targetName", message.optString("sendName")).put("targetHeadUrl", message.optString("sendHeadUrl"));
                sendOrKeep(targetId, copy, offline);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Starts on 127.0.0.1 at the port (0: any free one) and returns the port. */
    public int start(int port) throws Exception {
        jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
        handler.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                synchronized (engine) {
                    engine.handleRequest(request, response);
                }
            }
        }), "/socket.io/*");
        WebSocketUpgradeFilter.configureContext(handler).addMapping(new ServletPathSpec("/socket.io/*"),
                (request, response) -> new LockedWebSocket(new JettyWebSocketHandler(engine)));
        jetty.setHandler(handler);
        jetty.start();
        return connector.getLocalPort();
    }

    public void stop() throws Exception {
        jetty.stop();
    }

    /**
     * A WebSocket of the engine whose events take the engine's lock, as its HTTP requests and the
     * pushes do: engine.io-server's polling transport is not thread-safe, and a send that races a
     * poll or the upgrade to WebSocket answers a poll twice or never, which stalls the connection,
     * losing what is sent to it, until its ping timeout.
     */
    private final class LockedWebSocket implements WebSocketListener {
        private final JettyWebSocketHandler socket;

        LockedWebSocket(JettyWebSocketHandler socket) {
            this.socket = socket;
        }

        @Override
        public void onWebSocketConnect(Session session) {
            synchronized (engine) {
                socket.onWebSocketConnect(session);
            }
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            synchronized (engine) {
                socket.onWebSocketClose(statusCode, reason);
            }
        }

        @Override
        public void onWebSocketError(Throwable cause) {
            synchronized (engine) {
                socket.onWebSocketError(cause);
            }
        }

        @Override
        public void onWebSocketBinary(byte[] payload, int offset, int length) {
            synchronized (engine) {
                socket.onWebSocketBinary(payload, offset, length);
            }
        }

        @Override
        public void onWebSocketText(String message) {
            synchronized (engine) {
                socket.onWebSocketText(message);
            }
        }
    }
}
