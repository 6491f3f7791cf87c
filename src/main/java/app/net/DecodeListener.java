/*
 * Receives either a zxing Result with its Bundle, or the failure's exception.
 */
package app.net;

import android.os.Bundle;

import com.google.zxing.Result;

public abstract interface DecodeListener {
    public abstract void onResult(Result result, Bundle bundle);

    public abstract void onError(Exception exception);
}
