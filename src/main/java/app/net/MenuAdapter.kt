/*
 * Binds each MenuItem into item_me_menu, showing its name and an icon loaded from a URL when one
 * is present, or from a local resource id otherwise.
 */
package app.net

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.MenuItem

internal class MenuAdapter : BaseQuickAdapter<MenuItem, BaseViewHolder>
    (R.layout.item_me_menu, null) {
    override fun convert(helper: BaseViewHolder, item: MenuItem) {
        helper.setText(R.id.tvMenu, item.name)
        // A null or empty iconUrl selects iconResId.
        if (item.iconUrl.isNullOrEmpty()) {
            ImageLoader.loadResource(
                helper.itemView.findViewById(R.id.ivIcon),
                item.iconResId
            )
        } else {
            ImageLoader.loadIconUrl(helper.itemView.findViewById(R.id.ivIcon), item.iconUrl)
        }
    }
}
