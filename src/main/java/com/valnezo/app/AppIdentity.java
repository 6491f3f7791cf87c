/*
 * Keeps app-wide identity values in static fields. initialize reads the app label from the
 * package's label resource, calls the tracker's init, then reuses or creates a random install id
 * in the default preference file and records the package name. The static getters return null
 * until initialize has run. Instances separately hold an immutable pair of strings.
 */
package com.valnezo.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.valnezo.app.storage.SharedPrefs;

import java.util.UUID;

import app.net.Tracker;

public class AppIdentity {

    /**
     * Each constant maps to the string that SharedPrefs stores the value under, returned through
     * getKey.
     */
    public enum PreferenceKey implements SharedPrefs.KeyName {
        IDENTITY("identity");

        public final String key;

        PreferenceKey(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    /**
     * These stay null before initialize; appLabel also keeps its previous value if the label
     * lookup throws.
     */
    public static String appLabel;
    public static String installId;
    public static String packageName;

    public final String first;
    public final String second;

    public AppIdentity(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public static void initialize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            appLabel = context.getResources().getString(info.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        Tracker.instance.init(context);

        // A random install id is created once and kept in the app's default preferences.
        SharedPrefs prefs = new SharedPrefs(context.getPackageName() + "_preferences", context);
        // A null default marks first run: a stored id is reused so it stays stable across
        // launches, and only a missing one triggers a new UUID.
        String installId = prefs.getString2(PreferenceKey.IDENTITY, null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.setString(PreferenceKey.IDENTITY, installId);
        }

        // The class name is needed because the local variable shadows the static field.
        AppIdentity.installId = installId;
        AppIdentity.packageName = context.getPackageName();
    }

    public static String getInstallId() {
        return installId;
    }

    public static String getAppLabel() {
        return appLabel;
    }

    public static String getPackageName() {
        return packageName;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
