/*
 * Shows uncollected red packets in a RecyclerView and reports row taps to a caller-supplied
 * listener. The caller assigns datas and then notifies the adapter itself, because the setter
 * triggers no refresh. getItemViewType compares the current user's account id with each sender to
 * choose between two view types. onCreateViewHolder turns that type into the send or the receive
 * layout. onBindViewHolder fills each row from the packet bean, the logged-in user's cache and the
 * cached group settings.
 */
package app.net

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xianxin.bean.UnCollectedRedPacketBean
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.util.TimeUtil
import com.umbrella.im.xxcore.util.UserCache

class RedPacketAdapter: RecyclerView.Adapter<BaseViewHolder>()  {
    /**
     * Null and empty lists both give zero rows, so neither case is ever indexed.
     */
    var datas: List<UnCollectedRedPacketBean>? = null
    /**
     * The listener is read when a tap happens, not when a row is bound, so a listener set after
     * binding still receives clicks.
     */
    var onRedPacketClickListener: OnRedPacketClickListener? = null


    interface OnRedPacketClickListener {
        fun onRedPacketClick(unCollectedRedPacketBean: UnCollectedRedPacketBean)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        datas?.let {
            // A null entry ends binding before any view in the row is changed.
            val unCollectedRedPacketBean: UnCollectedRedPacketBean = it[position] ?: return
            // Uses the user id to pick the bubble background, while getItemViewType compares the
            // account id.
            val isMine =UserCache.getInstance().getUserInfo().getUserId() == unCollectedRedPacketBean.sendId
            holder.itemView.findViewById<View>(R.id.relative_redpacket).setBackgroundResource(if (isMine) R.drawable.redpacket_right_bg else R.drawable.redpacket_left_bg)
            holder.itemView.findViewById<ImageView>(R.id.ivHead).loadHead(unCollectedRedPacketBean.sendHeadUrl)
            // A type-2 packet shows the remark name of its first limited user, if there is one.
            // Otherwise, as for any other type, it shows the packet content, falling back to a
            // fixed greeting when the content is null or empty.
            holder.itemView.findViewById<TextView>(R.id.txt_beizhu).text = if (unCollectedRedPacketBean.rpktType == 2) {
                //专属红包
                var txtRemark = ""
                if (!unCollectedRedPacketBean.limitUser.isNullOrEmpty()) {
                    txtRemark = unCollectedRedPacketBean.limitUser.first().remarkName
                } else {
                    txtRemark = if (unCollectedRedPacketBean.rpktContent.isNullOrEmpty()) "恭喜发财,财源广进!"
                    else unCollectedRedPacketBean.rpktContent
                }
                txtRemark

            } else {
                // 普通红包
                var txtRemark = if (unCollectedRedPacketBean.rpktContent.isNullOrEmpty()) "恭喜发财,财源广进!"
                else unCollectedRedPacketBean.rpktContent

                txtRemark

            }
            // The label is the packet kind plus a wallet suffix. For example, type 2 with
            // WALLET_NEW_PAY gives "专属红包-闲豆", and an unmatched wallet type adds no suffix.
            holder.itemView.findViewById<TextView>(R.id.buttom).text = StringBuffer().append(if (unCollectedRedPacketBean.rpktType == 2) {
                //专属红包
                "专属红包"

            } else {
                // 普通红包
                "红包"

            })
                .append(
            when (unCollectedRedPacketBean.walletType) {
                WalletEnum.WALLET_ALIPAY.id ->{
                    //支付宝
                    "-闲币"
                }

                WalletEnum.WALLET_NEW_PAY.id->{
                    //闲豆
                    "-闲豆"

                }

                WalletEnum.WALLET_SXY.id->{
                    "-首信易支付"
                }

                else -> {
                    ""
                }
            }).toString()
            holder.itemView.findViewById<ImageView>(R.id.image_hb).setImageResource(R.mipmap.icon_redpacket)
            holder.itemView.findViewById<TextView>(R.id.tvTime).text = TimeUtil.formatTime(unCollectedRedPacketBean.sendTime)
            holder.itemView.findViewById<TextView>(R.id.tvName).text = unCollectedRedPacketBean.sendName
            holder.itemView.findViewById<View>(R.id.relative_redpacket).setOnClickListener {
                onRedPacketClickListener?.onRedPacketClick(unCollectedRedPacketBean)


            }

            // An amount shows only for group targets with a non-empty amount. For example, amount
            // "8.88" with type 2 gives "8.88元". Type 0 needs the cached group's
            // viewRedPacketAmount to equal "1", so a group missing from the cache hides it. Any
            // other type, and any single chat, shows an empty string.
            holder.itemView.findViewById<TextView>(R.id.tvMoney).text = run {
                var money = ""
                if (unCollectedRedPacketBean.targetType == MsgTargetTypeEnum.GROUP.typeInt) {
                    val group = CacheModel.getInstance()
                        .getGroup(unCollectedRedPacketBean.targetId)
                    if (unCollectedRedPacketBean.amount.length > 0) {
                        money = if (unCollectedRedPacketBean.rpktType == 2) {//专属红包
                            unCollectedRedPacketBean.amount + "元"

                        } else if (unCollectedRedPacketBean.rpktType == 0) {
                            if (group?.viewRedPacketAmount == "1") {//判断是否可以显示金额
                                unCollectedRedPacketBean.amount + "元"

                            } else {
                                ""
                            }

                        } else {
                            ""
                        }

                    }
                } else {
                    //单聊
                    ""

                }
                money
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // 0x1b5d selects the send layout. Every other value, including the default type used for
        // an empty list, selects the receive layout.
        val layout = if (viewType == 0x1b5d) {
            R.layout.item_uncollected_redpacket_send
        } else {
            R.layout.item_uncollected_redpacket_recive
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return BaseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (datas.isNullOrEmpty()) 0 else datas?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (datas.isNullOrEmpty()) {
            super.getItemViewType(position)
        } else {
            // Only this path can return 0x1b5d; every other sender falls through to 0x1b5c.
            if (UserCache.getInstance().getUserInfo().getAccountId() == datas?.get(position)?.sendId) {
                return 0x1b5d
            }
            0x1b5c
        }
    }

}
