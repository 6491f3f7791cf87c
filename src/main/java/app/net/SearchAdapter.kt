/*
 * Shows mixed search results in one RecyclerView from a single flat list. That list holds section
 * headers and footers alongside friends, groups and message records, and each row's view type
 * comes from the class of its item. setData replaces the list and the keyword, and every bind then
 * highlights that keyword in names and messages. An empty list still shows one row, the empty
 * layout, because the item count and the view type both cover that case. Clicks are forwarded to
 * OnItemClickListener according to the row's view type.
 */
package app.net

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import com.umbrella.im.xianxin.bean.SearchRecord
import com.umbrella.im.xianxin.bean.SearchSection

class SearchAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    companion object {
        const val TYPE_HEADER = 447
        const val TYPE_EMPTY = 449
        const val TYPE_FOOTER = 448
    }

    interface OnItemClickListener {
        fun onFooterClick(type: Int)
        fun onFriendClick(data: FriendInfo)
        fun onGroupClick(data: Group)
        fun onRecordClick(data: SearchRecord)
    }

    var listener: OnItemClickListener? = null

    /**
     * Kept from the last setData call and read on every bind, both for highlighting and for
     * choosing a friend's displayed name.
     */
    var keyword = ""
    val items = mutableListOf<Any>()


    private fun highlightText(keyword: String, text: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(text)
        // An empty keyword would match at the same index forever, so highlighting is skipped.
        if (keyword.isNotEmpty()) {
            applyHighlight(keyword, ssb, 0)
        }
        return ssb
    }

    /**
     * 递归高亮字符串
     */
    private fun applyHighlight(keyword: String, ssb: SpannableStringBuilder, start: Int) {
        // Case-insensitive search from start onward.
        val index = ssb.indexOf(keyword, start, true)
        if (index == -1) return
        val redSpan = ForegroundColorSpan(ResourceUtil.getColor(R.color.main_color2))
        ssb.setSpan(redSpan, index, index + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Resumes after the match, so matches never overlap: "aa" in "aaa" colours only the first
        // two characters.
        applyHighlight(keyword, ssb, index + keyword.length)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutRes = when (viewType) {
            TYPE_HEADER -> R.layout.header_search_all
            // These numbers match those returned by getItemViewType: 444 is a friend, 445 a group
            // and 446 a record. Unknown types fall back to the footer layout.
            444 -> R.layout.item_friend_search_all
            445 -> R.layout.item_group_search_all
            446 -> R.layout.item_record_search_all
            448 -> R.layout.footer_search_all
            449 -> R.layout.empty_search_all
            else -> R.layout.footer_search_all
        }
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
    }

    fun setData(key: String, mutableList: MutableList<Any>) {
        keyword = key
        items.clear()
        items.addAll(mutableList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val context = holder.itemView.context
        when (viewType) {
            TYPE_HEADER -> {
                val item = items[position] as SearchSection
                holder.setText(R.id.tvNameLab, item.name)
            }

            444 -> {
                val item = items[position] as FriendInfo
                // The remark is shown only when it contains the keyword, checked case-sensitively
                // here. Otherwise the nickname is shown, or empty text.
                var name = if (item.remark != null && item.remark!!.contains(keyword)) {
                    item.remark
                } else {
                    item.nickName
                } ?: ""
                holder.setText(R.id.tvName, highlightText(keyword, name))
                ImageLoader.loadAvatar(holder.itemView.findViewById(R.id.ivHead), item.headUrl ?: "")
            }

            445 -> {
                val item = items[position] as Group
                holder.setText(R.id.tvName, highlightText(keyword, item.groupName ?: ""))
                ImageLoader.loadAvatar(holder.itemView.findViewById(R.id.ivGroupPicture), item.headUrl)
            }

            446 -> {
                val item = items[position] as SearchRecord
                if (item.type == MsgTargetTypeEnum.GROUP) ImageLoader.loadGroupAvatar(holder.itemView.findViewById(R.id.ivImage), item.headUrl)
                else ImageLoader.loadAvatar(holder.itemView.findViewById(R.id.ivImage), item.headUrl)
                holder.setText(R.id.tvName, highlightText(keyword, item.name))
                // A record with one hit shows that message highlighted; more hits show only a
                // count.
                if (item.count == 1) holder.setText(R.id.tvContent, highlightText(keyword, item.msg))
                else holder.setText(R.id.tvContent, context.getString(R.string.relate_record_format, item.count))
            }

            448 -> {
                val item = items[position] as SearchSection
                holder.setText(R.id.tvNameLab, context.getString(R.string.look_more_fmt, item.name))
            }

            else -> {}
        }
        // The empty row gets no click handler; headers get one that does nothing.
        if (viewType != TYPE_EMPTY) {
            holder.itemView.setOnClickListener {
                listener?.apply {
                    when (viewType) {
                        444 -> onFriendClick(items[position] as FriendInfo)
                        445 -> onGroupClick(items[position] as Group)
                        446 -> onRecordClick(items[position] as SearchRecord)
                        // Passes the view type of the row above, so a footer following friend rows
                        // reports 444.
                        448 -> onFooterClick(getItemViewType(position - 1))

                        else -> {}
                    }
                }
            }
        }


    }


    /**
     *
     *  section && isHeader = TYPE_HEADER
     *  other section = TYPE_FOOTER
     */
    override fun getItemViewType(position: Int): Int {

        // Position 0 of an empty list is the empty row.
        if (items.isEmpty()) return TYPE_EMPTY
        val item = items[position]
        if (item is SearchSection) {
            return if (item.isHeader) TYPE_HEADER
            else TYPE_FOOTER
        } else if (item is Group) {
            return 445
        } else if (item is SearchRecord) {
            return 446
        } else {
            // Any item that is not a section, Group or SearchRecord is treated as a FriendInfo and
            // cast as such when bound.
            return 444
        }

    }

    override fun getItemCount(): Int {
        if (items.size == 0) {
            return 1
        }
        return items.size
    }

}
