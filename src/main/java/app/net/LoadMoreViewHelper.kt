/*
 * Defines a load-more footer for a quick adapter. Subclasses build the footer view and point to
 * its four state children, and convert shows exactly one of them for the current status.
 */
package app.net

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class LoadMoreViewHelper {
    /**
     * Builds the footer view inside parent; the four getters then find their child views through
     * the holder.
     */
    abstract fun createView(parent: ViewGroup): View
    abstract fun getLoadingView(holder: BaseViewHolder): View
    abstract fun getLoadCompleteView(holder: BaseViewHolder): View
    abstract fun getFailView(holder: BaseViewHolder): View
    abstract fun getEndView(holder: BaseViewHolder): View
    /**
     * GONE is used instead of INVISIBLE so hidden state views take no space in the footer.
     */
    private fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
    /**
     * Each branch shows one state view and hides the other three. A status outside these four
     * leaves every visibility as it was.
     */
    open fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        if (loadMoreStatus == LoadMoreStatus.Loading) {
            setVisible(getLoadingView(holder), true)
            setVisible(getLoadCompleteView(holder), false)
            setVisible(getFailView(holder), false)
            setVisible(getEndView(holder), false)
        } else if (loadMoreStatus == LoadMoreStatus.Complete) {
            setVisible(getLoadingView(holder), false)
            setVisible(getLoadCompleteView(holder), true)
            setVisible(getFailView(holder), false)
            setVisible(getEndView(holder), false)
        } else if (loadMoreStatus == LoadMoreStatus.Fail) {
            setVisible(getLoadingView(holder), false)
            setVisible(getLoadCompleteView(holder), false)
            setVisible(getFailView(holder), true)
            setVisible(getEndView(holder), false)
        } else if (loadMoreStatus == LoadMoreStatus.End) {
            setVisible(getLoadingView(holder), false)
            setVisible(getLoadCompleteView(holder), false)
            setVisible(getFailView(holder), false)
            setVisible(getEndView(holder), true)
        }
    }
}
