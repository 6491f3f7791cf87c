/*
 * Single-method callback that receives a LabeledRange result.
 */
package app.net;

public interface LabeledRangeCallback {
    void onResult(LabeledRange labeledRange);
}
