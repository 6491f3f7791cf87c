/*
 * Routes WebView file-chooser requests to a FileChooserListener. The openFileChooser overloads
 * forward a single-Uri callback with an accept-type string, and onShowFileChooser forwards the
 * multi-Uri callback with its params. With no listener set, requests are dropped.
 */
package app.net;

import android.annotation.TargetApi;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserClient extends WebChromeClient {
    public FileChooserListener listener;

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // The one-argument form has no accept type, so an empty string is passed.
        deliverFileResult(valueCallback, "");
    }

    public void deliverFileResult(ValueCallback<Uri> valueCallback, String str) {
        FileChooserListener fileChooserListener = this.listener;
        if (fileChooserListener != null) {
            fileChooserListener.onFileResult(valueCallback, str);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String str, String str2) {
        // Only the first string is forwarded; the second is ignored.
        deliverFileResult(valueCallback, str);
    }

    @Override
    @TargetApi(21)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        FileChooserListener fileChooserListener = this.listener;
        if (fileChooserListener != null) {
            fileChooserListener.onFileChooserRequested(valueCallback, fileChooserParams);
        }
        // Returning true claims the request for the app even when no listener is set.
        return true;
    }

    public void setListener(FileChooserListener fileChooserListener) {
        this.listener = fileChooserListener;
    }

    public interface FileChooserListener {
        void onFileChooserRequested(ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams);

        void onFileResult(ValueCallback<Uri> valueCallback, String str);
    }
}
