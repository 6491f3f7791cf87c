/*
 * Builds, signs and sends requests for user authentication and event logging. Every request map is
 * first filled with common device and app fields, including a millisecond timestamp, and then
 * signed with the app secret. computeSignature sorts the parameters by key, joins them into a
 * query string and hashes path, secret and query together, upper-casing the digest. init sends the
 * user's profile for authentication; sign serves later calls that hold an open id, and logEvent
 * queues event tasks as messages.
 */
package app.net;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.valnezo.app.AppIdentity;
import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.sdk.constant.DTGender;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ValnezoClient extends RequestHandler {
  /**
   * Its first value is used as the app id in requests and its second as the signing secret.
   */
  public final AppIdentity appConfig;

  /**
   * Optional profile sent by init; when null the auth request carries only the common fields.
   */
  public User user;

  public ValnezoClient(final AppIdentity config) {
    this.appConfig = config;
    // Init tracker.
    Tracker.instance.init(new Tracker.Config(appConfig.getFirst(), appConfig.getSecond()));
  }

  @Override
  public String getAlgorithm() {
    return "https://apis.valnezo.com/private/v2";
  }

  public static Map<String, String> baseParams(final String appId, final String openId) {
    return fillCommonParams(new HashMap<String, String>(), appId, openId);
  }

  public static Map<String, String> signedCallbackParams(final String appId, final String appSecret, final String openId) {
    Map<String, String> param = baseParams(appId, openId);
    try {
      final String signature = computeSignature("/event/callback", appSecret, param);
      param.put("signature", signature);
      return param;
    } catch (final Exception e) {
      e.printStackTrace();
      Log.w("Valnezo", "Wow...");
      // Callers get null rather than an unsigned map when signing fails.
      return null;
    }
  }

  public static Map<String, String> fillCommonParams(final Map<String, String> param,
      final String appId, final String openId) {
    // The release string is appended directly, so release 9 gives "Android9".
    String osVersion = "Android" + Build.VERSION.RELEASE;
    param.put("os", osVersion);
    param.put("sdk_version", "3.2.6");
    // The millisecond timestamp is part of the signed input, so two signatures over otherwise
    // equal parameters differ once the clock has moved.
    final long timestamp = System.currentTimeMillis();
    param.put("timestamp", String.valueOf(timestamp));
    param.put("app_id", appId);
    param.put("ssl_res", "true");
    final String appName = AppIdentity.getAppLabel();
    if (appName != null) {
      param.put("app_name", appName);
    }
    param.put("package_name", AppIdentity.getPackageName());
    param.put("device_no", AppIdentity.getInstallId());
    // init passes null here because the open id is not known until authentication has finished.
    if (openId != null) {
      param.put("openid", openId);
    }
    // Removing any old signature keeps it out of the signed input when a map is signed again.
    param.remove("signature"); // remove signature param
    return param;
  }

  private Map<String, String> signParams(final String path,
      final Map<String, String> param) throws NoSuchAlgorithmException {
    // Signs the map in place and returns the same map.
    final String signature = computeSignature(path, this.appConfig.getSecond(), param);
    param.put("signature", signature);

    return param;
  }

  /**
   * Compute the signature of given parameters.
   * @param path the path of HTTP request
   * @param secret application's secret
   * @param param request parameters
   * @return upper-case digest of path, secret and sorted parameters, or an empty string when param is null
   */
  public static String computeSignature(final String path, final String secret,
      final Map<String, String> param) throws NoSuchAlgorithmException {
    // Keys are sorted so the digest does not depend on map order: for {b=2, a=1} and path /p the
    // hashed input is "/p" + secret + "a=1&b=2".
    if (param != null) {
      List<String> keys = new ArrayList<>(param.keySet());
      Collections.sort(keys);
      ArrayList<StringBuilder> builder = new ArrayList<>();
      for (String key : keys) {
        builder.add(new StringBuilder(key).append('=').append(param.get(key)));
      }
      String query = TextUtils.join("&", builder);
      String digest = Hashing.digest(path + secret + query);
      return digest.toUpperCase();
    } else {
      return "";
    }
  }

  @Override
  public void init(final ResultListener4 request) {
    try {
      Map<String, String> param = new HashMap<>();
      if (user != null) {
        String value = user.getThirdKey();
        if (value != null) {
          param.put("third_key", value);
        }
        value = user.getName();
        if (value != null) {
          param.put("name", value);
        }
        DTGender gender = user.getGender();
        if (gender != null) {
          param.put("gender", String.valueOf(gender.getValue()));
        }
        // The user's extra JSON is the base object, and the address, email and phone fields are
        // written into it before it is sent as one info string.
        JsonBuilder writer = new JsonBuilder(user.getExtraJson());
        writer.put("user_address", user.getAddress());
        writer.put("user_email", user.getEmail());
        writer.put("user_phone", user.getPhone());
        param.put("info", writer.json.toString());
      }
      param = fillCommonParams(param, appConfig.getFirst(), null);
      // Signing comes after filling the common fields so the timestamp and app fields are covered
      // by the signature.
      param = this.signParams("/user/auth", param);
      // Send request to the server side.
      AdClient.request(
          "https://apis.valnezo.com/private/v2" + "/user/auth",
          param,
          new OpenIdRequestCallback(this,
              ThreadMode.Background, request),
          Parser2.STRING_PARSER);
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure while building or signing is reported to the listener as code 500 instead of
      // being thrown.
      request.onError(500, "See above exception.");
    }
  }

  @Override
  public Map<String, String> sign(String path,
       BaseListener token, Map<String, String> params)
      throws NoSuchAlgorithmException {
    String appId = this.appConfig.getFirst();
    // The token must be an OpenIdKey; any other BaseListener makes the cast throw.
    String openId = ((OpenIdKey)token).openId;
    if (params == null) {
      params = baseParams(appId, openId);
    } else {
      // A non-null map from the caller is filled and signed in place rather than copied.
      params = fillCommonParams(params, appId, openId);
    }
    return signParams(path, params);
  }

  public void setUser(User userInfo) {
    this.user = userInfo;
  }

  public void logEvent(String value, String eventType, Map<String, Object> param) {
    // A "count" event with no count value defaults to 1; the value is written into the caller's
    // map.
    if (TextUtils.equals(eventType, "count") && !param.containsKey("count")) {
      param.put("count", 1);
    }
    sendEventMessage(value, eventType, new JSONObject(param));
  }

  private void sendEventMessage(final String eventName,
                                final String eventType, final JSONObject var) {
    // The event is queued as message what 0 with an EventLogTask as its payload, and sendToTarget
    // delivers it to this handler's queue.
    Message m = obtainMessage(0, new EventLogTask(
        this, null, eventName, eventType, var));
    m.sendToTarget();
  }

  /**
   * Carries the open id returned by authentication; isValid always reports true.
   */
  public static class OpenIdKey implements BaseListener {
    public final String openId;
    public OpenIdKey(String openId) {
      this.openId = openId;
    }
    @Override public boolean isValid() {
      return true;
    }
  }
}
