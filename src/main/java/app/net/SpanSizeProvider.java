/*
 * Supplies how many grid spans the item at a given position occupies.
 */
package app.net;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

public interface SpanSizeProvider {
    int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int spanCount, int position);
}
