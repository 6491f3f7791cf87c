/*
 * Inflates a layout resource into a view, using this group's context and layout params but leaving
 * it unattached.
 */
package app.net

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

//加载条目布局,不添加到父布局
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
