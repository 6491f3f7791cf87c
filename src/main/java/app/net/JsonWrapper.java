/*
 * Wraps a JSONObject with lenient getters. Each getter returns a default or null where org.json
 * would throw, and exceptions are printed rather than propagated. Reading is delegated to parser
 * objects such as STRING_READER and LONG_READER. The static helpers build a wrapper or a parsed
 * value straight from JSON text.
 */
package app.net;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {

	public static final JsonParser<String> STRING_READER = new StringFieldParser();

	public static final JsonParser<Long> LONG_READER = new LongFieldParser();

	public final JSONObject json;

	public JsonWrapper(JSONObject json) {
		this.json = json;
	}

	/**
	 * The supplier is only called when the parser yields null, so no default is built when a value
	 * exists.
	 */
	private <T> T getWithDefault(String key, JsonParser<T> parser, Supplier<T> defValue) {
		T result = parser.parse(json, key);
		return result != null ? result : defValue.get();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		if (json.has(key)) {
			return json.optBoolean(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * A present value that does not convert to an int also gives defaultValue, through optInt's
	 * own fallback.
	 */
	public int getInt(String key, int defaultValue) {
		if (json.has(key)) {
			return json.optInt(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public long getLong(String key, long defaultValue) {
		if (json.has(key)) {
			return json.optLong(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public long getLongOrDefault(String key, Supplier<Long> defValue) {
		return getWithDefault(key, LONG_READER, defValue);
	}

	/**
	 * A key holding JSON null counts as absent here and gives defaultValue.
	 */
	public String getString(String key, String defaultValue) {
		if (json.has(key) && !json.isNull(key)) {
			return json.optString(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * Every key but the last is read as a nested object, and the last is read with STRING_READER,
	 * so keys a, b, c read json.a.b.c. A missing or non-object step stops the walk and returns
	 * null; an empty key list also returns null.
	 */
	public String getNested(String... keys) {
		String leaf = null;
		if (keys.length > 0) {
			JSONObject parent = json;
			for (int i = 0; i < keys.length - 1; ++i) {
				if (parent != null) {
					try {
						parent = parent.optJSONObject(keys[i]);
					} catch (Exception e) {
						e.printStackTrace();
						parent = null;
					}
				} else {
					break;
				}

			}
			if (parent != null) {
				leaf = STRING_READER.parse(parent, keys[keys.length - 1]);
			}
		}
		return leaf;
	}

	public String getStringOrNull(String key) {
		return getString(key, null);
	}

	/**
	 * Copies at most dest.length items. Extra array items are ignored, and slots past the array's
	 * length keep their old values. JSON nulls become empty strings, so with dest of 3 and array
	 * ["x", null] the result is dest[0]="x", dest[1]="", and dest[2] is left unchanged.
	 */
	public void fillStringArray(String key, String[] dest) {
		if (json.has(key)) {
			JSONArray array = json.optJSONArray(key);
			if (array != null) {
				int len = array.length();
				int min = dest.length < len ? dest.length : len;
				for (int i = 0; i < min; i++) {
					if (!array.isNull(i)) {
						dest[i] = array.optString(i,"");
					} else {
						dest[i] = "";
					}
				}
			}
		}

	}

	/**
	 * Same bounds as fillStringArray, but JSON null slots become null and every other item goes
	 * through parser with the array and its index.
	 */
	public <T> void fillArray(String key, T[] dest, JsonItemParser<T> parser) {
		if (json.has(key)) {
			JSONArray array = json.optJSONArray(key);
			if (array != null) {
				int len = array.length();
				int min = dest.length < len ? dest.length : len;
				for (int i = 0; i < min; i++) {
					if (!array.isNull(i)) {
						dest[i] = parser.parse(array, i);
					} else {
						dest[i] = null;
					}
				}
			}
		}
	}


	/**
	 * Also null when the value is JSON null or text that getLong cannot read; such failures are
	 * printed.
	 */
	public Long getNullableLong(String key) {
		if (json.has(key)) {
			try {
				return json.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	public <T> T getObject(String key, JsonParser<T> reader) {
		return reader.parse(json, key);
	}

	public <T> T getValue(String key, JsonParser<T> parser) {
		return parser.parse(json, key);
	}

	/**
	 * Null when the key is missing, the value is not an array, or the parser throws.
	 */
	public <T> T[] getArray(String key, JsonArrayParser<T> parser) {
		if (json.has(key)) {
			try {
				return parser.parseArray(json.getJSONArray(key));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Uses the key's string value as the lookup; a missing key or JSON null looks up null, which
	 * HashMap accepts.
	 */
	public <K> K getFromMap(String key, HashMap<String, K> hashMap) {
		try {
			return hashMap.get(getStringOrNull(key));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public <T> T[] getTypedArray(String key, ArrayConverter<T> converter) {
		if (json.has(key)) {
			try {
				JSONArray array = json.getJSONArray(key);
				if (array != null) {
					return converter.convert(array);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Keys each converted item by its own get(); items with equal keys leave only the last one in
	 * the map. Null when the key is missing or conversion fails.
	 */
	public <K, V extends Supplier2<K>> HashMap<K, V> getMap(String key, ArrayConverter<V> converter) {
		V[] array = getTypedArray(key, converter);
		HashMap<K, V> mapResult = null;
		if (array != null) {
			mapResult = new HashMap<K, V>(array.length);
			for (V item : array) {
				mapResult.put(item.get(), item);
			}
		}
		return mapResult;
	}


	/**
	 * Null for null or empty text and for text that is not a JSON object.
	 */
	public static JsonWrapper fromJson(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				return new JsonWrapper(new JSONObject(json));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Like fromJson, but exceptions thrown by the parser also yield null.
	 */
	public static <T> T parseWith(String json, JsonParser2<T> parser) {
		if (!TextUtils.isEmpty(json)) {
			try {
				return parser.parse(new JSONObject(json));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}


	public double getDouble(String key, double defaultValue) {
		if (json.has(key)) {
			return json.optDouble(key, defaultValue);
		} else {
			return defaultValue;
		}
	}
}
