/*
 * Keeps small app settings in one private SharedPreferences file and gives typed getters and
 * setters keyed by KeyName constants instead of raw strings. The superclass receives the
 * preferences instance, and every accessor reads it back through getValue. Each setter opens its
 * own editor and calls apply, so each call writes one key. edit2 returns a bare editor for
 * grouping several changes under one apply or commit. PrefKey supplies the stored key strings.
 */
package com.valnezo.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.net.ValueHolder;

public class SharedPrefs extends ValueHolder<SharedPreferences> {
  /**
   * Delegates with PREFS_NAME, so every instance built this way reads and writes the same
   * preferences file.
   */
  public SharedPrefs(Context context) {
    this(PREFS_NAME, context);
  }

  public static SharedPrefs create(Context context) {
    return new SharedPrefs(context);
  }

  /**
   * apply updates the in-memory values at once and writes to disk in the background, so a get
   * right after sees the new value.
   */
  public void setInt(KeyName key, int value) {
    getValue().edit().putInt(key.getKey(), value).apply();
  }

  /**
   * Returns defaultValue when the key has never been stored.
   */
  public int getInt2(KeyName key, int defaultValue) {
    return getValue().getInt(key.getKey(), defaultValue);
  }

  public long getLong2(KeyName key, long defaultValue) {
    return getValue().getLong(key.getKey(), defaultValue);
  }

  public String getString2(KeyName key, String defaultValue) {
    return getValue().getString(key.getKey(), defaultValue);
  }

  public SharedPreferences.Editor edit2() {
    return this.getValue().edit();
  }

  public void setLong(KeyName key, long value) {
    getValue().edit().putLong(key.getKey(), value).apply();
  }

  public void setString(KeyName key, String value) {
    getValue().edit().putString(key.getKey(), value).apply();
  }

  public enum PrefKey implements KeyName {
    // 设备唯一标示
    DEVICE_IDENTITY("a_idt"), //$NON-NLS-1$

    // 用户 ID
    USER_ID("a_uen"), //$NON-NLS-1$
    // 用户昵称
    USER_NAME("a_ism"), //$NON-NLS-1$
    // 用户性别
    USER_GENDER("a_Uer"), //$NON-NLS-1$
    // 用户地址
    USER_ADDRESS("a_Drd"), //$NON-NLS-1$
    // 用户邮箱
    USER_EMAIL("a_meA"), //$NON-NLS-1$
    // 用户手机号
    USER_PHONE("a_EAP"), //$NON-NLS-1$

    // openId
    OPEN_ID("a_oon"), //$NON-NLS-1$

    /**
     * The read and write keys differ only by underscore versus hyphen ("r_head" against "r-head"),
     * so they are separate entries; renaming must keep them distinct.
     */
    DT_LOG_READ_HEAD("r_head"),
    DT_LOG_READ_POINTER("r_ptr"),
    DT_LOG_WRITE_HEAD("r-head"),
    DT_LOG_WRITE_POINTER("r-ptr"),
    EVENT_UPLOAD_TIME("e_tim"),
    EVENT_UPLOAD_INTERVAL("e_val"),
    WHITELIST_SYNC_TIME("t_swi"),
    CONFIG_TEXT("c_cCt");
    public String key;

    PrefKey(String key) {
      this.key = key;
    }

    @Override
    public String getKey() {
      return key;
    }
  }

  private static final String PREFS_NAME = "valnezo.api.plus.STATUS";

  /**
   * MODE_PRIVATE limits the file to this app's user id.
   */
  public SharedPrefs(String name, Context context) {
    super(context.getSharedPreferences(name, Context.MODE_PRIVATE));
  }

  public interface KeyName {
    String getKey();
  }
}
