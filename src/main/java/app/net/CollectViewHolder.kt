/*
 * Base holder for a RecyclerView row. bind does nothing here, so a kind that doesn't override it
 * leaves its views unbound.
 */
package app.net

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.umbrella.im.xianxin.bean.Collect
import com.umbrella.im.xianxin.me.CollectAdapter

/** A row of the favourites list; each kind of favourite binds its own views. */
open class CollectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(position: Int, collect: Collect, listener: CollectAdapter.OnCollectClickListener?) {}
}
