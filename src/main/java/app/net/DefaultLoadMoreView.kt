/*
 * Supplies the load-more footer: createView inflates the brvah_quick_view_load_more layout, and
 * each state getter returns the child with the matching id from the holder built on it, so those
 * ids must exist in that layout.
 */
package app.net

import android.view.View
import android.view.ViewGroup
import com.chad.library.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DefaultLoadMoreView : LoadMoreViewHelper() {
    override fun getLoadCompleteView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    override fun getFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun createView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.brvah_quick_view_load_more)
    }
}
