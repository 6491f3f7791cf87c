/*
 * Callback that receives a ZXing Result, which may be null.
 */
package app.net;

import androidx.annotation.Nullable;

import com.google.zxing.Result;

public interface Callback2 {
    void onResult(@Nullable Result result);
}
