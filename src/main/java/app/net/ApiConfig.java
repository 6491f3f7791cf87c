/*
 * Process-wide static API base URL plus a hostUrl that stays null until some code assigns it.
 */
package app.net;

public class ApiConfig {


  public static String baseUrl = "https://api.valnezo.com:1443/api";
  public static String hostUrl;

  public static String getHostUrl() {
    return hostUrl;
  }
}
