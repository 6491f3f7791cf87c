/*
 * Static helpers over Android SharedPreferences, each opening the named file in private mode on
 * every call. Reads return stored strings or ints with fixed or caller-given defaults; writes,
 * removals and clears go through an editor. Objects are stored by Java-serializing them and
 * turning the bytes into an uppercase hex string with bytesToHex. getObject reverses that with
 * hexToBytes and deserializes.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class SpUtils {

    /**
     * 根据制定的文件名和项字段名取值,string类型
     *
     * @param context  上下文
     * @param fileName sp文件名
     * @param itemKey  字段key
     * @return String
     */
    public static String getString4(Context context, String fileName, String itemKey) {
        SharedPreferences mSPref;
        mSPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return mSPref.getString(itemKey, null);
    }

    /**
     * 根据制定的文件名和项字段名取值，int类型
     *
     * @param context  上下文
     * @param fileName sp文件名
     * @param itemKey  字段key
     * @return int
     */
    public static int getInt3(Context context, String fileName, String itemKey) {
        SharedPreferences mSPref;
        mSPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // An absent key reads as 0, so a stored 0 and a missing entry look the same.
        return mSPref.getInt(itemKey, 0);

    }


    /**
     * Returns null for null input and an empty string for an empty array; otherwise it writes two
     * uppercase hex digits per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return "";
        }
        final StringBuffer result = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF reads the byte as unsigned: byte -1 becomes 255 and prints as ff,
            // while byte 10 gives a, which the next check pads to 0A.
            String hexString = Integer.toHexString(0xFF & bytes[i]);
            if (hexString.length() < 2) {
                result.append(0);
            }
            result.append(hexString.toUpperCase());
        }
        return result.toString();
    }


    /**
     * 根据制定文件名，清空存储
     *
     * @param context  上下文
     * @param fileName sp文件名
     */
    public static void clearAll(Context context, String fileName) {
        SharedPreferences mSPref;
        SharedPreferences.Editor mSPrefEd;
        mSPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        mSPrefEd = mSPref.edit();
        mSPrefEd.clear();
        // commit writes synchronously on the calling thread; putObject below uses apply instead,
        // which returns before the write reaches disk.
        mSPrefEd.commit();
    }

    /**
     * 根据制定的文件名和项字段名存value,int 类型
     *
     * @param context  上下文
     * @param fileName sp文件名
     * @param itemKey  字段key
     */
    public static void putInt(Context context, String fileName, String itemKey, int value) {
        SharedPreferences mSPref;
        SharedPreferences.Editor mSPrefEd;
        mSPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        mSPrefEd = mSPref.edit();
        mSPrefEd.putInt(itemKey, value);
        mSPrefEd.commit();
    }

    /**
     * 根据制定的文件名和项字段名存值string类型
     *
     * @param context  上下文
     * @param fileName sp文件名
     * @param itemKey  字段key
     */
    public static void putString(Context context, String fileName, String itemKey, String value) {
        SharedPreferences mSPref;
        SharedPreferences.Editor mSPrefEd;
        mSPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        mSPrefEd = mSPref.edit();
        mSPrefEd.putString(itemKey, value);
        mSPrefEd.commit();
    }

    /**
     * 根据制定的文件名和项字段名存值object类型
     *
     * @param context  上下文
     * @param fileName sp文件名
     * @param itemKey  字段key
     * @param value    序列化的object
     */
    public static void putObject(Context context, String fileName, String itemKey, Object value) {
        try {
            SharedPreferences share = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            ByteArrayOutputStream full = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(full);
            // A value whose class is not Serializable makes writeObject throw an IOException,
            // which the catch logs; nothing is stored in that case.
            out.writeObject(value);
            editor.putString(itemKey, bytesToHex(full.toByteArray()));
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }


    /**
     * 移除指定文件中固定的项
     *
     * @param context  上下文
     * @param fileName sp文件名
     */
    public static void removeKeys(Context context, String fileName, List<String> keys) {
        SharedPreferences mSPref;
        SharedPreferences.Editor mSPrefEd;
        mSPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        mSPrefEd = mSPref.edit();
        // All removals go into one editor and are saved together by a single commit.
        for (int i = 0; i < keys.size(); i++) {
            mSPrefEd.remove(keys.get(i));
        }
        mSPrefEd.commit();
    }


    /**
     * Inverse of bytesToHex. Lowercase input is accepted because it is uppercased and trimmed
     * first. Odd length or any non-hex character yields null.
     */
    public static byte[] hexToBytes(String hexString) {
        hexString = hexString.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;
            char hex_char = hexString.charAt(i);
            if (hex_char >= '0' && hex_char <= '9') {
                // Subtracting 48 maps '0'..'9' to 0..9, and subtracting 55 maps 'A'..'F' to
                // 10..15; the first digit of a pair is the high nibble, hence times 16.
                int_ch = (hex_char - 48) * 16;
            } else if (hex_char >= 'A' && hex_char <= 'F') {
                int_ch = (hex_char - 55) * 16;
            } else {
                return null;
            }
            // The loop consumes two characters per pass, so i is odd when the byte is stored and i
            // / 2 is the pair's index: for "0A", 0*16 + 10 gives byte 10 at index 0.
            i++;
            hex_char = hexString.charAt(i);
            if (hex_char >= '0' && hex_char <= '9') {
                int_ch += hex_char - 48;
            } else if (hex_char >= 'A' && hex_char <= 'F') {
                int_ch += hex_char - 55;
            } else {
                return null;
            }
            retData[i / 2] = (byte) int_ch;
        }
        return retData;
    }

    /**
     * 根据制定的文件名和项字段名取值,string类型
     *
     * @param context  上下文
     * @param fileName sp文件名
     * @param itemKey  字段key
     * @return String
     */
    public static String getStringWithDefault(Context context, String fileName, String itemKey, String defValue) {
        SharedPreferences mSPref;
        mSPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return mSPref.getString(itemKey, defValue);
    }


    /**
     * 取值object类型
     *
     * @param context  上下文
     * @param fileName sp文件名
     * @param itemKey  字段key
     * @return 存储的对象，不存在或读取失败时为null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Context context, String fileName, String itemKey) {
        try {
            SharedPreferences share = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            // Missing keys and empty strings skip decoding and fall through to null.
            if (share.contains(itemKey)) {
                String redEncodeStr = share.getString(itemKey, null);
                if (!TextUtils.isEmpty(redEncodeStr)) {
                    assert redEncodeStr != null;
                    // If the stored text is not valid hex, hexToBytes returns null and the stream
                    // constructor throws; that exception, like any deserialization failure, is
                    // caught below and the method returns null.
                    byte[] hexToBytes = hexToBytes(redEncodeStr);
                    ByteArrayInputStream in = new ByteArrayInputStream(hexToBytes);
                    ObjectInputStream ois = new ObjectInputStream(in);
                    return (T) ois.readObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
