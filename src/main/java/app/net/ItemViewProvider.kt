/*
 * Supplies a single item View, which implementations may return as null.
 */
package app.net

import android.view.View

interface ItemViewProvider {
    fun getItemView(): View?
}
