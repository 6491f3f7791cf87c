/*
 * Extends the base collect row so it also shows a collected text message's emoji name and sends
 * taps on that text view to the listener.
 */
package app.net

import android.view.View
import com.umbrella.im.xianxin.R
import com.umbrella.im.xianxin.bean.Collect
import com.umbrella.im.xianxin.me.CollectAdapter

class CollectViewHolder2(itemView: View) : CollectViewHolder(itemView) {
    override fun bind(position: Int, collectBean: Collect, listener: CollectAdapter.OnCollectClickListener?) {
        super.bind(position, collectBean, listener)

        // Only a TextMessage yields a name; other message types pass null to setText, and a
        // missing view skips the call.
        itemView.findViewById<com.valnezo.store.widget.DTStoreMessageView>(R.id.tv_text)?.setText((collectBean.message as? com.umbrella.im.im_core.message.TextMessage)?.emojiName)

        itemView.findViewById<com.valnezo.store.widget.DTStoreMessageView>(R.id.tv_text)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                listener?.onCollectClick(collectBean)
            }

        })
    }
}
