/*
 * Pairs a type string, such as the constants below, with an optional payload; the one-argument
 * constructor leaves data null.
 */
package app.net;

public class Packet<T> {
    public static final String NOOP = "noop";
    public static final String OPEN = "open";
    public static final String CLOSE = "close";
    public static final String PONG = "pong";
    public static final String PING = "ping";
    public static final String UPGRADE = "upgrade";
    public static final String MESSAGE = "message";
    public static final String ERROR = "error";

    public String type;
    public T data;

    public Packet(final String type) {
        this(type, null);
    }

    public Packet(final String type, T data) {
        this.type = type;
        this.data = data;
    }
}
