/*
 * Binds each BankCard to an item_bankcard row, cycling the row background through three drawables
 * by list position and showing the card number.
 */
package app.net

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.BankCard

class BankCardAdapter : BaseQuickAdapter<BankCard, BaseViewHolder>(R.layout.item_bankcard) {

    override fun convert(holder: BaseViewHolder, item: BankCard) {
        //设置背景
        val mType = getItemPosition(item) % 3
        when (mType) {
            0 -> {
                holder.setBackgroundResource(R.id.bankLayout, R.drawable.bank_bg1)
            }
            1 -> {
                holder.setBackgroundResource(R.id.bankLayout, R.drawable.bank_bg2)
            }
            2 -> {
                holder.setBackgroundResource(R.id.bankLayout, R.drawable.bank_bg3)
            }
        }
        //设置银行卡号
        holder.setText(R.id.tvBankCard, item.getCardNo())
    }

}
