package app.net;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Walle's channel reader (not served): reads the channel that the packaging step
 * writes into the installed APK's signing block, as JSON under the block's id 0x71777777. An APK
 * without it (or no APK, as under Robolectric) has no channel: "".
 */
public final class ChannelReader {

    private static final int CHANNEL_ID = 0x71777777;

    private ChannelReader() {
    }

    /**
     * When no channel is found or reading fails, this gives an empty string "", where Walle's
     * WalleChannelReader.getChannel(context) gives null.
     */
    public static String readChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            byte[] value = signingBlockValue(apk);
            return value == null ? "" : new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel");
        } catch (Exception e) {
            return "";
        }
    }

    /** The value under CHANNEL_ID in the APK Signing Block, which ends where the central directory starts. */
    private static byte[] signingBlockValue(RandomAccessFile apk) throws Exception {
        long length = apk.length();
        // The end-of-central-directory record (22 bytes and a comment of up to 65535) gives the
        // central directory's offset.
        int tail = (int) Math.min(length, 22 + 65535);
        ByteBuffer end = read(apk, length - tail, tail);
        for (int i = tail - 22; i >= 0; i--) {
            if (end.getInt(i) != 0x06054b50) continue;
            long directory = end.getInt(i + 16) & 0xffffffffL;
            if (directory < 32) return null;
            ByteBuffer footer = read(apk, directory - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) return null;
            long size = footer.getLong(0);
            ByteBuffer pairs = read(apk, directory - size, (int) size - 24);
            while (pairs.remaining() >= 12) {
                int pairLength = (int) pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_ID) {
                    byte[] value = new byte[pairLength - 4];
                    pairs.get(value);
                    return value;
                }
                pairs.position(pairs.position() + pairLength - 4);
            }
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
