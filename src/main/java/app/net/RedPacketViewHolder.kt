/*
 * Binds a red-packet chat message into its item view. The received, used-up and expired read
 * states count as opened and select the disabled background and the open icon. The note shows
 * either the first limited user's remark for type 2 packets or the message text. The bottom label
 * joins a wallet-type prefix with the packet kind. Whether the amount is shown depends on chat
 * type and packet type, and in groups also on the group's viewRedPacketAmount setting.
 */
package app.net

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.shengns.xmgou.R
import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MessageReadTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.im_core.message.RedPacketMessage
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xianxin.util.WalletEnum

/**
 * 红包ViewHolder
 */
class RedPacketViewHolder(itemView: View, messageClickListener: MessageClickListener, private val isRight: Boolean) : MessageViewHolder(itemView, messageClickListener, isRight) {

    override fun getContentView(isRight: Boolean): View? {
        return null
    }

    /**
     * Any payload change rebinds the whole bubble instead of updating single views.
     */
    override fun onPayloadChanged(position: Int, message: Message, payload: MessageNotify) {
        bindContent(position, message)
    }

    override fun bindContent(position: Int, message: Message) {
        // The message must be a RedPacketMessage, or this cast throws ClassCastException.
        val payload = message as RedPacketMessage
        val isReceive: Boolean =
            message.readStatus == MessageReadTypeEnum.REDPACKAGE_RECEIVE ||
                    message.readStatus == MessageReadTypeEnum.REDPACKAGE_OVER ||
                    message.readStatus == MessageReadTypeEnum.REDPACKAGE_EXPIRE

        val bgRes = when {
            isReceive -> {
                if (isRight) R.drawable.redpacket_right_disable_bg else R.drawable.redpacket_left_disable_bg
            }
            else -> {
                if (isRight) R.drawable.redpacket_right_bg else R.drawable.redpacket_left_bg
            }
        }
        // The same three read states as isReceive select the open icon, so background and icon
        // always agree.
        val imgRes = if(message.readStatus == MessageReadTypeEnum.REDPACKAGE_RECEIVE ||
            message.readStatus == MessageReadTypeEnum.REDPACKAGE_OVER ||
            message.readStatus == MessageReadTypeEnum.REDPACKAGE_EXPIRE
        ) R.mipmap.icon_redpacket_open else R.mipmap.icon_redpacket
        itemView.findViewById<View>(R.id.relative_redpacket).setBackgroundResource(bgRes)
        val txtBeiZhu = itemView.findViewById<TextView>(R.id.txt_beizhu)
        val limitUserList = payload.limitUser
        // Type 2 with a non-empty limitUser list shows the first user's remarkName, or a blank if
        // it is null; otherwise msgString is shown, falling back to the default greeting when it
        // is null or empty.
        val remark = if(payload.redPacketType == 2 && !limitUserList.isNullOrEmpty()){
            payload.limitUser?.get(0)?.remarkName ?: ""
        } else {
            if(payload.msgString.isNullOrEmpty()) "恭喜发财,财源广进!" else payload.msgString
        }
        txtBeiZhu.text = remark
        val subText = StringBuffer()
        //根据领取状态显示图片
        itemView.findViewById<ImageView>(R.id.image_hb).setImageResource(imgRes)
        // walletType is a string compared with each WalletEnum id's text; a null or unmatched
        // value adds no prefix.
        payload.walletType?.let {
            when(it){
                WalletEnum.WALLET_ALIPAY.id.toString() -> {
                    subText.append("闲币")
                }
                WalletEnum.WALLET_NEW_PAY.id.toString() -> {
                    subText.append("闲豆")
                }
                WalletEnum.WALLET_SXY.id.toString() -> {
                    subText.append("-首信易支付")
                }
                else -> {}
            }
        }
        // This id comes from the com.ehking.sdk R class, not the app's own R.
        val tvMoney = itemView.findViewById<TextView>(com.ehking.sdk.R.id.tvMoney)
        //群聊，根据红包类型和群设置显示金额
        if (message.targetType == MsgTargetTypeEnum.GROUP) {
            val group = CacheModel.instance.getGroupInfo(message.targetId)
            // For example, a type 0 packet of "5" in a group whose viewRedPacketAmount is "1"
            // shows "5元". The same packet under any other setting shows blank, and type 2 shows
            // its amount whenever one is present.
            if (!payload.redPacketAmount.isNullOrEmpty() && (payload.redPacketType == 2 || (payload.redPacketType == 0 && group?.viewRedPacketAmount == "1"))) {
                tvMoney.text = "${payload.redPacketAmount}元"
            } else {
                tvMoney.text = ""
            }
            // With wallet prefix 闲豆 and type 2, the label reads "闲豆专属红包"; other types read "闲豆红包".
            subText.append(if (payload.redPacketType == 2) "专属红包" else "红包")
        } else{
            // In one-to-one chats only type 2 shows the amount, without checking whether it is
            // present; the label there always ends with 红包.
            if (payload.redPacketType == 2) {
                tvMoney.text = "${payload.redPacketAmount}元"
            } else {
                tvMoney.text = ""
            }
            subText.append("红包")
        }
        itemView.findViewById<TextView>(R.id.buttom).text = subText.toString()
    }
}
