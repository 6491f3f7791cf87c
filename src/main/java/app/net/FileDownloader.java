/*
 * Downloads a URL into a file in a directory, returning whether an attempt succeeded, with up to
 * three attempts. Attempt counts live in a static table keyed by the original URL and shared by
 * every call, so concurrent downloads of the same URL share one counter. The URL passes through
 * UrlUtils.resolveUrl before each request.
 */
package app.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

public class FileDownloader {

    public static Hashtable<String, Integer> retryCounts = new Hashtable<>();

    public static boolean download(String urlString, File directory, String fileName) {
        if(!retryCounts.containsKey(urlString)){
            retryCounts.put(urlString, 0);
        }
        Boolean download = false;
        Boolean retry = false;
        InputStream in = null;
        FileOutputStream out = null;
        HttpURLConnection con = null;
        File outputFile = new File(directory, fileName);
        try {
            String newUrl = UrlUtils.resolveUrl(urlString);
            URL url = new URL(newUrl);
            con = (HttpURLConnection) url.openConnection();
            // Waits up to 20 s to connect and up to 10 s for each read.
            con.setConnectTimeout(20000);
            con.setReadTimeout(10000);
            con.setInstanceFollowRedirects(true);
            con.setRequestMethod("GET");

            int responseCode = con.getResponseCode();

            // Any status other than 200, including other 2xx codes, counts as a failure and leads
            // to a retry.
            if (responseCode == HttpURLConnection.HTTP_OK) {
            
                int contentLength = con.getContentLength();
              
                in = con.getInputStream();
                out = new FileOutputStream(outputFile);

                byte[] buf = new byte[4096];
                int length;
                int totalSize = 0;
                while ((length = in.read(buf)) != -1) {
                    out.write(buf, 0, length);
                    totalSize += length;
                }
                
                // a truncated body counts as a failed download
                if (contentLength != -1 && contentLength != totalSize) {
                    retry = true;
                } else {
                    // Success clears the URL's counter, so a later call for it starts again at
                    // zero.
                    retryCounts.remove(urlString);
                    download = true;
                }
            } else {
                retry = true;
            }

        } catch (Exception e) {
            retry = true;
            StatsLogger.log(e.getMessage() + "download fail --" + urlString);

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Retries by recursion while the count is below 2: attempts run with counts 0, 1 and 2, so
        // a URL that keeps failing is tried three times before false comes back.
        if (retry && retryCounts.get(urlString) != null) {
            int retryCount = retryCounts.get(urlString);
            if (retryCount < 2) {
                StatsLogger.log(NetConstants2.TAG + "Re-download " + urlString + ":" + retryCount);
                retryCounts.put(urlString, retryCount + 1);
                return download(urlString, directory, fileName);
            }
        }
        return download;
    }
}
