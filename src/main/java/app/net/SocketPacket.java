package app.net;

import io.socket.parser.Packet;

/**
 * Socket.IO packet type codes 0 to 6, with each code's name at the same index in
 * PACKET_TYPE_NAMES, plus callback interfaces for packet handling and acknowledgements.
 */
public interface SocketPacket {

    String[] PACKET_TYPE_NAMES = new String[]{
            "CONNECT",
            "DISCONNECT",
            "EVENT",
            "ACK",
            "ERROR",
            "BINARY_EVENT",
            "BINARY_ACK"
    };
    int CONNECT = 0;
    int DISCONNECT = 1;
    int EVENT = 2;
    int ACK = 3;
    int ERROR = 4;
    //5:BINARY_EVENT
    int BINARY_EVENT = 5;
    /**
     * Shares code 4 with ERROR, so PACKET_TYPE_NAMES gives it the name ERROR too.
     */
    int ERROR_ALIAS = 4;
    //6:BINARY_ACK
    int BINARY_ACK = 6;

    interface EventHandler {
        void onPacket(Packet packet, EventCallback callback);

        interface EventCallback {
            void call(Object[] args);
        }
    }

    interface PacketListener {
        void onConnect();

        void onBinary(byte[] buffer);

        void onAck(AckListener callback);

        void onEvent(String packet);

        interface AckListener {
            void onPacket(Packet packet);
        }
    }
}
