/*
 * Wraps one named SharedPreferences file with null-tolerant getters and synchronous setters. On
 * API 24 and above it first moves the file into device-protected storage, recording each moved
 * name in a separate records file, and then reads and writes there. Getters fall back to false, 0
 * or an empty string, and the setters and remove return the commit result.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class SafePreferences {
    public SharedPreferences preferences;

    public SafePreferences(Context context, String str) {
        if (context != null) {
            // Device-protected storage can be read before the user unlocks the device.
            if (Build.VERSION.SDK_INT >= 24) {
                Context createDeviceProtectedStorageContext = context.createDeviceProtectedStorageContext();
                SharedPreferences sharedPreferences = createDeviceProtectedStorageContext.getSharedPreferences("move_to_de_records", 0);
                boolean z = sharedPreferences.getBoolean(str, false);
                // A move is attempted until one succeeds. A failed move leaves the record false,
                // so the move is tried again on the next construction, and the device-protected
                // context is used either way.
                if (!z && createDeviceProtectedStorageContext.moveSharedPreferencesFrom(context, str)) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean(str, true);
                    edit.apply();
                }
                context = createDeviceProtectedStorageContext;
            }
            // Mode 0 opens the file private to this app.
            this.preferences = context.getSharedPreferences(str, 0);
            return;
        }
        // A null context is rejected instead of leaving preferences null.
        throw new NullPointerException("context is null!");
    }

    public boolean clear2() {
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences != null) {
            // commit writes synchronously and returns whether the write succeeded, so this call
            // and the setters block the caller.
            return sharedPreferences.edit().clear().commit();
        }
        return false;
    }

    public boolean contains(String str) {
        SharedPreferences sharedPreferences = this.preferences;
        return sharedPreferences != null && sharedPreferences.contains(str);
    }

    public Map<String, ?> getAll() {
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getAll();
        }
        // With no preferences, an empty map is returned instead of null.
        return new HashMap();
    }

    public boolean getBoolean(String str) {
        return this.preferences != null && this.preferences.getBoolean(str, false);
    }

    public long getLong(String str) {
        if (this.preferences != null) {
            return this.preferences.getLong(str, 0);
        }
        return 0;
    }

    public int getInt(String str) {
        if (this.preferences != null) {
            return this.preferences.getInt(str, 0);
        }
        return 0;
    }

    public String getString(String str) {
        // A missing key and a missing store both read as an empty string, just like a stored empty
        // string; use contains to tell them apart.
        return this.preferences != null ? this.preferences.getString(str, "") : "";
    }

    public boolean remove(String str) {
        SharedPreferences sharedPreferences = this.preferences;
        // An absent key returns false without opening an editor, so false means either nothing to
        // remove or a failed commit.
        if (sharedPreferences != null && sharedPreferences.contains(str)) {
            SharedPreferences.Editor edit = this.preferences.edit();
            if (edit != null) {
                return edit.remove(str).commit();
            }
        }
        return false;
    }

    public boolean putBoolean(String str, boolean z) {
        SharedPreferences sharedPreferences = this.preferences;
        boolean z2 = false;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                z2 = edit.putBoolean(str, z).commit();
            }
        }
        return z2;
    }

    public boolean putInt(String str, Integer num) {
        SharedPreferences sharedPreferences = this.preferences;
        boolean z = false;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                // Unboxing means a null num throws NullPointerException; putLong behaves the same
                // with a null Long.
                z = edit.putInt(str, num.intValue()).commit();
            }
        }
        return z;
    }

    public boolean putLong(String str, Long l) {
        SharedPreferences sharedPreferences = this.preferences;
        boolean z = false;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                z = edit.putLong(str, l.longValue()).commit();
            }
        }
        return z;
    }

    public boolean putString(String str, String str2) {
        SharedPreferences sharedPreferences = this.preferences;
        boolean z = false;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                z = edit.putString(str, str2).commit();
            }
        }
        return z;
    }
}
