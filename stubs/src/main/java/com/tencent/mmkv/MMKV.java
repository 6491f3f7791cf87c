package com.tencent.mmkv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Tencent MMKV, whose native library can't load on the JVM: the members the app calls,
 * a key-value store kept in memory for the process.
 */
public class MMKV {
    private static final MMKV DEFAULT = new MMKV();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /**
     * Works without a prior MMKV.initialize call; the real MMKV throws until it has been
     * initialized.
     */
    public static MMKV defaultMMKV() {
        return DEFAULT;
    }

    public boolean encode(String key, long value) {
        values.put(key, value);
        return true;
    }

    public boolean encode(String key, String value) {
        if (value == null) values.remove(key); else values.put(key, value);
        return true;
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public String decodeString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
