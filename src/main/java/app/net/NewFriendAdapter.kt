/*
 * Binds rows for new friend and group requests, and is also the swipe listener for those rows. It
 * tracks at most one open SwipeLayout in currentLayout. Opening a row closes the previously
 * tracked one, and onClosed clears the reference. setSwipeOpened acts on that tracked row only.
 * Binding chooses group or personal fields by type, then sets the tip and the agree/refuse buttons
 * from newContent and isPassState.
 */
package app.net

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.table.NewFriendInfo
import com.umbrella.im.xxcore.ui.swipe.SwipeLayout

class NewFriendAdapter : BaseQuickAdapter<NewFriendInfo?, BaseViewHolder>(R.layout.item_new_friend),
    SwipeLayout.SwipeListener {
    /**
     * The row currently open; null while none is, so the methods below then do nothing.
     */
    private var currentLayout: SwipeLayout? = null

    /**
     * Opens the tracked row by default, or closes it when passed false.
     */
    fun setSwipeOpened(open: Boolean = true) {
        currentLayout?.setOpen(open)
    }

    override fun onStartDrag(layout: SwipeLayout?) {

    }

    override fun onEndDrag(layout: SwipeLayout?) {
    }

    /**
     * When another layout starts opening, the tracked row is closed, which keeps a single row open
     * at a time.
     */
    override fun onOpenOther(layout: SwipeLayout?) {
        if (currentLayout != null && currentLayout != layout)
            currentLayout?.close()
    }

    /**
     * The reference is cleared only when the closing layout is the tracked one, so a close event
     * from an older row cannot drop the newer open row.
     */
    override fun onClosed(layout: SwipeLayout?) {
        if (currentLayout == layout) currentLayout = null
    }

    /**
     * Closes whatever row was tracked before adopting the new one, so currentLayout is always the
     * row opened last.
     */
    override fun onOpened(layout: SwipeLayout?) {
        currentLayout?.close()
        currentLayout = layout
    }

    /**
     * Null items bind nothing.
     */
    override fun convert(holder: BaseViewHolder, item: NewFriendInfo?) {
        item?.let { friend->
            if (friend.type != 1) {
                holder.setText(R.id.tvName, friend.newFriendName ?: "")
                ImageLoader.load(holder.itemView.findViewById(R.id.ivHead), friend.newFriendUrl ?: "")

                // The tip is hidden for null or empty content; the else branch sets VISIBLE
                // explicitly because a recycled view may have been hidden before.
                if (friend!!.newContent.isNullOrEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.tvTip).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvTip).apply {
                        visibility = View.VISIBLE
                        text = friend.newContent
                    }
                }
                // An accepted request hides Refuse and relabels Agree as already agreed; the else
                // branch restores both, since recycled views keep their last state.
                if (friend.isPassState){
                    holder.itemView.findViewById<TextView>(R.id.tvRefuse).apply {
                        visibility = View.GONE
                    }
                    holder.itemView.findViewById<TextView>(R.id.tvAgree).apply {
                        setText(R.string.already_agree)
                    }
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tvRefuse).apply {
                        visibility = View.VISIBLE
                    }
                    holder.itemView.findViewById<TextView>(R.id.tvAgree).apply {
                        setText(R.string.agree_)
                    }
                }

            }else{
                // Group rows follow the same tip and button rules as personal rows.
                holder.setText(R.id.tvName, friend.groupName ?: "")
                ImageLoader.load(holder.itemView.findViewById(R.id.ivHead), friend.groupUrl ?: "")

                if (friend!!.newContent.isNullOrEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.tvTip).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvTip).apply {
                        visibility = View.VISIBLE
                        text = friend.newContent
                    }
                }
                if (friend.isPassState){
                    holder.itemView.findViewById<TextView>(R.id.tvRefuse).apply {
                        visibility = View.GONE
                    }
                    holder.itemView.findViewById<TextView>(R.id.tvAgree).apply {
                        setText(R.string.already_agree)
                    }
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tvRefuse).apply {
                        visibility = View.VISIBLE
                    }
                    holder.itemView.findViewById<TextView>(R.id.tvAgree).apply {
                        setText(R.string.agree_)
                    }
                }

            }

        }
    }

}
