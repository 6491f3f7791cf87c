/*
 * Binds menu rows with a name and an icon, which comes from a URL when one is set and from a local
 * resource otherwise.
 */
package app.net

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.MenuItem

class MenuAdapter2 : BaseQuickAdapter<MenuItem, BaseViewHolder>(R.layout.item_new_me_menu) {
    override fun convert(holder: BaseViewHolder, item: MenuItem) {
        holder.setText(R.id.tvName,item.name)
        // A null iconUrl and an empty one both fall back to iconResId.
        if (item.iconUrl.isNullOrEmpty()){
            ImageLoader.loadResource(holder.itemView.findViewById(R.id.ivIcon),item.iconResId)
        }else{
            ImageLoader.loadUrl(holder.itemView.findViewById(R.id.ivIcon),item.iconUrl)
        }
    }
}
