/*
 * Builds signed query parameters for requests to the emoji store API. sign merges the device and
 * app fields from addCommonParams with the caller's AccessToken and drops any earlier signature.
 * addSignature then stores under "signature" a value that generateSignature computes over the
 * sorted parameters. init hands token acquisition to the ValnezoClient as a message. AccessToken
 * holds a token and its expiry, and CacheKey names the preference keys they are cached under.
 */
package com.valnezo.store;

import android.os.Build;
import android.text.TextUtils;

import com.valnezo.app.AppIdentity;
import com.valnezo.app.storage.SharedPrefs;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.net.EventLogger;
import app.net.Hashing;
import app.net.RequestHandler;
import app.net.BaseListener;
import app.net.ResultListener4;
import app.net.ValnezoClient;
import app.net.AccessTokenRequestHandler;

public class StoreApiRequest extends RequestHandler {
   public final ValnezoClient handler;

   @Override
   public Map<String, String> sign(String path, BaseListener arg, Map<String, String> postData) throws NoSuchAlgorithmException {
      Map<String, String> params = addCommonParams(postData);
      AccessToken access = (AccessToken)arg;
      params.put("openid", access.openid);
      if (access.accessToken != null) {
         params.put("access_token", access.accessToken);
      }
      // Removing an earlier signature keeps it out of the sorted base string that
      // generateSignature hashes.
      params.remove("signature");
      return addSignature(path, params);
   }

   @Override
   public String getAlgorithm() {
      return "https://api.emojistore.example:1443/api/v1";
   }

   public StoreApiRequest(ValnezoClient handler) {
      this.handler = handler;
   }

   @Override
   public void init(ResultListener4 req) {
      // Sends a message with what 0 to the ValnezoClient, carrying an AccessTokenRequestHandler
      // built from this request and req.
      this.handler.obtainMessage(0, new AccessTokenRequestHandler(this, req)).sendToTarget();
   }

   public static Map<String, String> addSignature(String path, Map<String, String> params) throws NoSuchAlgorithmException {
      params.put("signature", generateSignature(path, params));
      return params;
   }

   public static String generateSignature(String path, Map<String, String> params) throws NoSuchAlgorithmException {
      List<String> fragments;
      if (params == null) {
         return "";
      } else {
         fragments = new ArrayList<String>(params.keySet());
         Collections.sort(fragments);
         List<CharSequence> components = new ArrayList<CharSequence>();

         String key;
         for(Iterator<String> keyPtr = fragments.iterator(); keyPtr.hasNext(); components.add(key + "=" + (String)params.get(key))) {
            key = (String)keyPtr.next();
         }
          // the signed base string uses the plain-http form of the API root
          String url = "https://api.emojistore.example:1443/api/v1".replaceAll("^https:", "http:") + path + TextUtils.join("&", components);

         return Hashing.hexDigest(url).toUpperCase();
      }
   }

   public static Map<String, String> addCommonParams(Map<String, String> postData) {
      // A null postData gets a fresh HashMap; otherwise the caller's own map is filled and
      // returned.
      Map<String, String> params = (Map<String, String>)(postData == null ? new HashMap() : postData);
      params.put("timestamp", String.valueOf(System.currentTimeMillis()));
      params.put("ssl_res", "true");
      params.put("device_no", AppIdentity.getInstallId());
      params.put("os", "Android" + Build.VERSION.RELEASE);
      params.put("app_id", EventLogger.appId);
      params.put("sdk_version", "3.2.6");
      String appName = AppIdentity.getAppLabel();
      // app_name is sent only when the label lookup returns non-null.
      if (appName != null) {
         params.put("app_name", appName);
      }

      params.put("package_name", AppIdentity.getPackageName());
      params.put("provider", "sdk");
      params.put("timestamp", String.valueOf(System.currentTimeMillis()));
      return params;
   }

   public static class AccessToken implements BaseListener {
      public final String openid;
      public final String accessToken;
      public final long expireTime;

      public AccessToken(String openid, String token, long expire) {
         this.openid = openid;
         this.accessToken = token;
         this.expireTime = expire;
      }

      @Override
      public boolean isValid() {
         // Valid only when a token is present and its expiry, in epoch milliseconds, is still in
         // the future.
         return this.accessToken != null && this.expireTime > System.currentTimeMillis();
      }
   }

   /**
    * Names the SharedPrefs entries that hold the cached token and its expiry time.
    */
   public static enum CacheKey implements SharedPrefs.KeyName {
      TOKEN("token"),
      EXPIRE_TIME("expiretime");

      public final String value;

      private CacheKey(String value) {
         this.value = value;
      }

      @Override
      public String getKey() {
         return this.value;
      }
   }
}
