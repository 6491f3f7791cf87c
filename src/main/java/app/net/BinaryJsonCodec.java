package app.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.socket.parser.Packet;

/**
 * Moves binary data out of packet data into a separate container and back.
 *
 */
public class BinaryJsonCodec {

    
    /**
     * Result of encode: the packet with placeholders in place of byte arrays, and those arrays in
     * placeholder index order.
     */
    public static class EncodedPacket {
        
        /** packet */
        public Packet packet;
        
        /** binaries */
        public byte[][] binaries;
        
    }
    
    /** logger */
    public static final Logger LOGGER = Logger.getLogger(BinaryJsonCodec.class.getName());
    
    /** _placeholder */
    public static final String PLACEHOLDER_KEY = "_placeholder";
    
    /** num */
    public static final String NUM_KEY = "num";
    
    /**
     * extract binary data from packet data into binary container.
     * 
     * @param data data
     * @param binaryContainer binary container
     * @return a packet without binary data
     */
    public static Object extractBinary(Object data, List<byte[]> binaryContainer) {
        // Null stays null and adds no placeholder.
        if (data == null) {
            return null;
        }
        
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)data;
            // Builds a new object rather than editing the input, so the caller's JSON is left as
            // given.
            JSONObject copyObject = new JSONObject();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // A put failure discards the whole object: null is returned for it, not a
                    // partial copy.
                    copyObject.put(key, extractBinary(jsonObject.get(key), binaryContainer));
                } catch (JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                    return null;
                }
            }
            return copyObject;
        } else if (data instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray)data;
            JSONArray copyArray = new JSONArray();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    copyArray.put(i, extractBinary(jsonArray.get(i), binaryContainer));
                } catch (JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while putting packet data to JSONObject", e);
                    return null;
                }
            }
            return copyArray;
        }  else if (data instanceof byte[]) {
            JSONObject bin = new JSONObject();
            try {
                // The index is the container size before adding, so indexes follow traversal
                // order: {"a":[b1,{"x":b2}]} becomes
                // {"a":[{"_placeholder":true,"num":0},{"x":{"_placeholder":true,"num":1}}]} with
                // container [b1,b2].
                bin.put(PLACEHOLDER_KEY, true);
                bin.put(NUM_KEY, binaryContainer.size());
            } catch (JSONException e) {
                LOGGER.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                return null;
            }
            binaryContainer.add((byte[]) data);
            return bin;
        } else {
            // Strings, numbers, booleans and other values pass through unchanged.
            return data;
        }
    }
    
    /**
     * restore the binary data from the packet to the binary in the binary container.
     * 
     * @param data data
     * @param binaryContainer binary container
     * @return packet data
     */
    public static Object restoreBinary(Object data, byte[][] binaryContainer) {
        // Unlike extractBinary, this rewrites objects and arrays in place and returns the same
        // instance.
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)data;
            // Any object whose _placeholder is true is treated as a placeholder, even if it came
            // from ordinary data.
            if (jsonObject.optBoolean(PLACEHOLDER_KEY)) {
                // A missing num gives -1, so it and any out-of-range index yield null instead of
                // throwing.
                int num = jsonObject.optInt(NUM_KEY, -1);
                if (num >= 0 && num < binaryContainer.length) {
                    return binaryContainer[num];
                }
                return null;
            } else {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        jsonObject.put(key, BinaryJsonCodec.restoreBinary(jsonObject.get(key), binaryContainer));
                    } catch (JSONException e) {
                        LOGGER.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                        return null;
                    }
                }
            }
        } else if (data instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray)data;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    jsonArray.put(i, BinaryJsonCodec.restoreBinary(jsonArray.get(i), binaryContainer));
                } catch (JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while putting packet data to JSONObject", e);
                    return null;
                }
            }
        }
        return data;
    }

    /**
     * encode packet and extract binary data.
     * 
     * @param packet packet
     * @return encoded packet
     */
    public static EncodedPacket encode(Packet packet) {
        // find binary data
        List<byte[]> binaryContainer = new ArrayList<>();
        // Replaces data on the caller's packet; the packet is modified, not copied.
        packet.data = BinaryJsonCodec.extractBinary(packet.data, binaryContainer);
        // attachments equals binaries.length, the number of byte arrays found.
        packet.attachments = binaryContainer.size();
        
        EncodedPacket encodedPacket = new BinaryJsonCodec.EncodedPacket();
        encodedPacket.packet = packet;
        encodedPacket.binaries = binaryContainer.toArray(new byte[binaryContainer.size()][]);
        return encodedPacket;
    }

    /**
     * restore binary data and setup packet.
     * @param packet packet
     * @param binaryContainer binary container
     * @return restored packet
     */
    public static Packet decode(Packet packet, byte[][] binaryContainer) {
        packet.data = BinaryJsonCodec.restoreBinary(packet.data, binaryContainer);
        // After decode attachments is -1, not 0, so it differs from an encoded packet that had no
        // binaries.
        packet.attachments = -1;
        return packet;
    }
}
