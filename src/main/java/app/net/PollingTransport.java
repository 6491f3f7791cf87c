/*
 * Implements long-polling on top of the engine Transport base. A poll cycle asks the subclass to
 * fetch through doPoll, and replies come back through OooOOO (text) or OooOOOO (bytes). onData
 * decodes each reply packet by packet and, while the state is still OPEN, starts the next poll.
 * Outgoing packets are encoded into one payload and handed to doWrite, with OooO0O0 cleared until
 * the write callback restores it and emits "drain". The polling flag and OooO0O0 tell pause
 * whether a request or a write is in flight, and buildUri gives the subclasses their http or https
 * address.
 */
package app.net;

import io.socket.engineio.client.Transport;
import io.socket.engineio.parser.Parser;
import io.socket.utf8.UTF8Exception;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An abstract class that handles long-polling.
 */
public abstract class PollingTransport extends Transport {
    public static final Logger LOGGER = Logger.getLogger(PollingTransport.class.getName());
    public static final String NAME = "polling";
    public static final String EVENT_POLL = "poll";
    public static final String EVENT_POLL_COMPLETE = "pollComplete";

    public static Logger getLogger() {
        return LOGGER;
    }

    /**
     * True from poll() until onData has decoded a reply that did not close the transport; pause
     * reads it to see whether a request is outstanding.
     */
    public boolean polling;

    public PollingTransport(OooO0o options) {
        super(options);
        // Stores the transport name, the same text as NAME.
        this.OooO0OO = "polling";
    }

    @Override
    public void OooOO0O() {
        final PollingTransport self = this;
        // Writes a single close packet; a UTF8Exception from encoding is rethrown as an unchecked
        // RuntimeException.
        EngineEvents.Listener packetCallback = new EngineEvents.Listener() {
            @Override
            public void call(Object... args) {
                self.getLogger().fine("writing close packet");
                try {
                    self.OooOo0(new Packet[]{new Packet<String>("close")});
                } catch (UTF8Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };

        // Only an OPEN transport writes the close packet immediately; otherwise the same listener
        // is passed to OooO0oo under the "open" event name instead of being called now.
        if (OooOO0o == ReadyState.OPEN) {
            LOGGER.fine("transport open - closing");
            packetCallback.call();
        } else {
            LOGGER.fine("transport not open - deferring close");
            OooO0oo("open", packetCallback);
        }
    }

    @Override
    public void OooOO0o() {
        // Opening the transport starts the poll loop.
        poll();
    }

    /**
     * Pauses polling.
     *
     * @param onPause invoked when pause is complete.
     */
    public void pause(final Runnable onPause) {
        final PollingTransport self = this;
        // All the pause bookkeeping runs inside EventThread.exec.
        EventThread.exec(new Runnable() {
            @Override
            public void run() {
                // The state becomes PAUSED at once, so a reply that arrives afterwards no longer
                // starts another poll; onData re-polls only in OPEN, which makes the pending
                // pollComplete the last one.
                self.OooOO0o = ReadyState.PAUSED;

                final Runnable onPause2 = new Runnable() {
                    @Override
                    public void run() {
                        self.getLogger().fine("paused");
                        self.OooOO0o = ReadyState.PAUSED;
                        onPause.run();
                    }
                };

                // Waits only if a poll is outstanding or a write has not drained; otherwise pause
                // completes straight away.
                if (polling || !self.OooO0O0) {
                    // One-element array so the anonymous listeners can change it; it counts
                    // pending conditions. With both a poll and a write outstanding it reaches 2,
                    // pollComplete brings it to 1 and drain to 0, and only then does onPause2 run.
                    final int[] total = new int[]{0};

                    if (polling) {
                        self.getLogger().fine("we are currently polling - waiting to pause");
                        total[0]++;
                        self.OooO0oo(PollingTransport.EVENT_POLL_COMPLETE, new EngineEvents.Listener() {
                            @Override
                            public void call(Object... args) {
                                self.getLogger().fine("pre-pause polling complete");
                                if (--total[0] == 0) {
                                    onPause2.run();
                                }
                            }
                        });
                    }

                    if (!self.OooO0O0) {
                        self.getLogger().fine("we are currently writing - waiting to pause");
                        total[0]++;
                        self.OooO0oo("drain", new EngineEvents.Listener() {
                            @Override
                            public void call(Object... args) {
                                self.getLogger().fine("pre-pause writing complete");
                                if (--total[0] == 0) {
                                    onPause2.run();
                                }
                            }
                        });
                    }
                } else {
                    onPause2.run();
                }
            }
        });
    }

    /**
     * Starts polling cycle.
     */
    private void poll() {
        LOGGER.fine("polling");
        // Set before doPoll so the flag is already true while the request runs; onData clears it
        // once the reply is decoded.
        polling = true;
        doPoll();
        OooO00o(EVENT_POLL);
    }

    /**
     * Overloads onData to detect payloads.
     *
     * @param data data.
     */
    private void onData(Object data) {
        final PollingTransport self = this;

        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.fine(String.format("polling got data %s", data));
        }

        Parser.OooO0o callback = new Parser.OooO0o() {
            @Override
            public boolean OooO00o(Packet packet, int index, int total) {
                // Any packet that arrives while the state is OPENING calls OooOOo0 before the
                // packet itself is handled.
                if (self.OooOO0o == ReadyState.OPENING) {
                    self.OooOOo0();
                }

                // if its a close packet, we close the ongoing requests
                if ("close".equals(packet.type)) {
                    self.OooOOO0();
                    return false;
                }

                // otherwise bypass onData and handle the message
                self.OooOOo(packet);
                return true;
            }
        };

        // Text and byte payloads go to different decoders; any other type is not decoded, though
        // the poll bookkeeping below still runs.
        if (data instanceof String) {
            Parser.OooO0oO((String) data, callback);
        } else if (data instanceof byte[]) {
            Parser.OooO0oo((byte[]) data, callback);
        }

        // if an event did not trigger closing
        if (ReadyState.CLOSED != this.OooOO0o) {
            // Clearing polling and emitting pollComplete before re-polling lets a waiting pause
            // finish; in any state other than OPEN, such as PAUSED, the loop stops here.
            polling = false;
            OooO00o(EVENT_POLL_COMPLETE);

            if (ReadyState.OPEN == this.OooOO0o) {
                poll();
            } else {
                if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.fine(String.format("ignoring poll - transport state '%s'", this.OooOO0o));
                }
            }
        }
    }

    @Override
    public void OooOOO(String data) {
        onData(data);
    }

    @Override
    public void OooOOOO(byte[] data) {
        onData(data);
    }

    /**
     * Encodes the packets as one payload and writes it.
     *
     * @param packets packets.
     */
    @Override
    public void OooOo0(Packet[] packets) throws UTF8Exception {
        // Stays false for the whole write; pause treats false as a write still in progress.
        this.OooO0O0 = false;
        final PollingTransport self = this;

        // Runs when the subclass reports the write done; it restores the flag and emits "drain"
        // for any waiting pause.
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                self.OooO0O0 = true;
                self.OooO00o("drain");
            }
        };

        // Encodes all packets into one payload and writes it with the matching doWrite overload;
        // any other data type is only logged as a warning.
        Parser.OooOOO0(packets, new Parser.OooO() {
            @Override
            public void OooO00o(Object data) {
                if (data instanceof byte[]) {
                    self.doWrite((byte[]) data, callback);
                } else if (data instanceof String) {
                    self.doWrite((String) data, callback);
                } else {
                    self.getLogger().warning("Unexpected data: " + data);
                }
            }
        });
    }

    /**
     * Builds the polling request URI from scheme, host, port, path and query.
     */
    public String buildUri() {
        // Uses the transport's own query map when one exists, so the random entry added below is
        // written into that map itself; otherwise a fresh map is used.
        Map<String, String> query = this.OooO0Oo;

        if (query == null) {
            query = new HashMap<String, String>();
        }

        String schema = this.OooO0o0 ? "https" : "http";
        String port = "";

        if (this.OooO0o) {
            // When OooO0o is set, a value from RandomIds.generate() is stored under the key
            // OooOO0, giving each URI a fresh query value.
            query.put(this.OooOO0, RandomIds.generate());
        }

        String _query = QueryBuilder.encode(query);

        // The port is written only when it is positive and not the scheme default: https with 8443
        // gives ":8443", while https with 443 or http with 80 adds nothing.
        if (this.OooO0oO > 0 && (("https".equals(schema) && this.OooO0oO != 443) ||
                ("http".equals(schema) && this.OooO0oO != 80))) {
            port = ":" + this.OooO0oO;
        }

        if (_query.length() > 0) {
            _query = "?" + _query;
        }

        boolean ipv6 = this.OooO.contains(":");
        return schema + "://" + (ipv6 ? "[" + this.OooO + "]" : this.OooO) + port + this.OooO0oo + _query;
    }

    /**
     * Perform a polling request.
     */
    public abstract void doPoll();

    /**
     * Writes data.
     *
     * @param data     data.
     * @param callback callback.
     */
    public abstract void doWrite(String data, Runnable callback);

    /**
     * Writes data.
     *
     * @param data     data.
     * @param callback callback.
     */
    public abstract void doWrite(byte[] data, Runnable callback);
}
