/*
 * Drives the withdrawal choice flow: a wallet-list or pay-type dialog lets the user pick an
 * outlet, and a pay-password dialog may then collect the password for WalletCallback. Each dialog
 * is held in a field so a later step can dismiss it. Selection state lives in the adapters, which
 * the shared WithdrawItemClickListener updates, and each dialog's confirm lambda reads that
 * selection. Balance checks parse the balance and amount strings as doubles and send a short
 * balance to onCancelPay.
 */
package app.net

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.WalletBean
import com.umbrella.im.xianxin.util.NewPayTypeEnum
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.bean.NewPayTypeBean

/**
 * title becomes the password dialog's type text; with a null callback, every choice and password
 * ends without effect.
 */
class WithdrawDialogs(val title: String, val callback: WalletCallback?) {
    private var walletDialog: WalletListDialog<BaseViewHolder>? = null
    private var passwordDialog: ValidatePayPasswordDialog? = null
    private var payTypeDialog: PayTypeDialogFragment<BaseViewHolder>? = null

    /**
     * One object is shared by all instances; it holds no state, and all selection is stored in the
     * adapters.
     */
    private val itemClickListener = WithdrawItemClickListener

    /*显示支付密码弹窗，输入完成后回调*/
    @SuppressLint("SetTextI18n")
    fun showPasswordDialog(supportFragmentManager: FragmentManager, amount: String, outChannelCode: Int, balance: String) {
        // Closes the wallet list first, so only the password dialog is showing when this is
        // reached from showWalletDialog.
        if (null != walletDialog) {
            walletDialog!!.dismiss()
        }
        // The entered password is passed with outChannelCode to onSurePay without being checked
        // here.
        passwordDialog =
            ValidatePayPasswordDialog(object : ValidatePayPasswordDialog.OnPasswordCompleteListener {
                override fun onPasswordComplete(pwd: String) {
                    callback?.onSurePay(outChannelCode, pwd)
                }
            })
        val arguments = Bundle()
        arguments.putString("typeStr", title)
        arguments.putString("moneyStr", amount)
        // The Alipay channel is labelled 支付宝零钱 and any other channel 零钱; for example, balance
        // "12.50" gives 零钱 (剩余￥12.50).
        arguments.putString("balanceStr",
                            (if (outChannelCode == WalletEnum.WALLET_ALIPAY.getId()) "支付宝零钱" else "零钱") + " (剩余￥" + balance + ")")
        arguments.putInt("balanceIcon", R.mipmap.withdraw_money)
        passwordDialog?.arguments = arguments
        // The tags "1", "4" and "2" identify the password, pay-type and wallet dialogs in the
        // fragment manager.
        passwordDialog?.show(supportFragmentManager, "1")
    }

    /*显示支付类型弹窗*/
    fun showPayTypeDialog(fragmentManager: FragmentManager, amount: String, payTypeList: MutableList<NewPayTypeBean>) {
        val adapter=PayTypeAdapter().apply {
            setNewInstance(payTypeList)
            setOnItemClickListener(itemClickListener)
        }
        // The confirm lambda captures this adapter to read its selected item; with nothing
        // selected, it only dismisses the dialog.
        payTypeDialog = PayTypeDialogFragment(adapter,amount,{
            payTypeDialog?.dismiss()
            adapter.getSelectedItem()?.let { bean ->
                when (bean.getId()) {
                    NewPayTypeEnum.TYPE_WITHDRAW.getId() -> {
                        //零钱
                        if (bean.getBalance().isNullOrEmpty() || (bean.getBalance()?.toDouble() ?: Double.MIN_VALUE) >= amount.toDouble()) { //余额充足
                            showPasswordDialog(fragmentManager, amount, WalletEnum.WALLET_NEW_PAY.getId(), bean.getBalance() ?: "--")
                        } else {
                            callback?.onCancelPay()
                        }
                    }
                    // A bank card choice only reports onCancel and asks for no password.
                    NewPayTypeEnum.TYPE_BANKCARD.getId() -> {
                        //银行卡
                        callback?.onCancel()
                    }
                }
            }
        })
        payTypeDialog?.show(fragmentManager, "4")
    }


    fun showWalletDialog( fragmentManager: FragmentManager,
                          supportWallets: MutableList<WalletBean>, amount: String) {
        // A single wallet skips the list dialog entirely.
        if (supportWallets.size == 1) {
            val outChannel = supportWallets[0]
            // An unopened account is reported through onPaySelected; an opened one is checked
            // against the amount and paid with a null password.
            if (!outChannel.getItOpen()) { //账户未开通直接选择
                if (null != walletDialog) {
                    walletDialog!!.dismiss()
                }
                callback?.onPaySelected(outChannel.getWalletId())
            } else {
                if (outChannel.getBalance().isNullOrEmpty() || outChannel.getBalance().toDouble() >= amount.toDouble()) { //余额充足
                    callback?.onSurePay(outChannel.getWalletId(), null,outChannel.getBalance())
                } else {
                    callback?.onCancelPay()
                }
            }
        } else {
            val adapter=WalletAdapter()
            walletDialog = WalletListDialog(amount, adapter){
                if (null != walletDialog) {
                    walletDialog!!.dismiss()
                }

                // Reads the row at adapter.selectedPosition, which the click listener sets through
                // selectPosition.
                val outChannel = adapter.data[adapter.selectedPosition]
                if (!outChannel.getItOpen()) { //账户未开通直接选择
                    if (null != walletDialog) {
                        walletDialog!!.dismiss()
                    }
                    callback?.onPaySelected(outChannel.getWalletId())
                } else {
                    // Among opened wallets, only Alipay goes through the password dialog; any
                    // other wallet pays at once with a null password and no balance check.
                    if (outChannel.getWalletId() == WalletEnum.WALLET_ALIPAY.getId()) {
                        showPasswordDialog(fragmentManager, amount, WalletEnum.WALLET_ALIPAY.getId(),
                                           outChannel.getBalance())
                    } else {
                        callback?.onSurePay(outChannel.getWalletId(), null, outChannel.getBalance())
                    }
                }
            }
            walletDialog!!.show(fragmentManager, "2")
            adapter.setNewInstance(supportWallets)
            adapter.setOnItemClickListener(itemClickListener)
        }

    }

    /**
     * Serves both adapters: a tap on a wallet row moves its single selection, and a tap on a
     * pay-type row whose status is not 0 makes that row the only one with selected set to 1.
     */
    object WithdrawItemClickListener : OnItemClickListener{
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            if (adapter is WalletAdapter) {
                adapter.selectPosition(i)
            } else if (adapter is PayTypeAdapter) {
                val dataList = (adapter as PayTypeAdapter).data
                // Rows with status 0 cannot be chosen, and returning here also skips the refresh.
                if (dataList[i].getStatus() == 0) {
                    return
                }
                for (index in dataList.indices) {
                    dataList[index].setSelected(if (index == i) 1 else 0)
                }
            }
            // Redraws the whole list so that the previously selected row updates as well.
            adapter.notifyDataSetChanged()
        }

    }
}
