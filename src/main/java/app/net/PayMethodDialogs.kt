/*
 * Keeps one payment-method chooser and one payment confirmation dialog in shared static fields, so
 * showing either one first dismisses the instance already there. showSurePayDialog builds the
 * confirmation dialog with a PayPasswordCallback. That callback can swap the dialog for a chooser
 * and then call back into this object with a different type. Each dialog gets its settings through
 * Bundle keys such as "datas", "selectId", "money" and "hasPwd".
 */
package app.net

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.umbrella.im.xianxin.util.NewPayTypeEnum
import com.umbrella.im.xxcore.bean.NewPayTypeBean

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 支付方式选择 与 支付密码确认对话框管理
 */
object PayMethodDialogs {
    @SuppressLint("StaticFieldLeak")
    var surePayFragment: PaymentConfirmDialog? = null
    /**
     * Set only by PayPasswordCallback.onPayInfoClick and dismissed whenever a new confirmation
     * dialog is shown; chooseFragment is used only by showChoosePayDialog.
     */
    var lastChooseFragment: ChoosePayDialog? = null // 从确认支付对话框打开的 ChoosePayDialog
    var chooseFragment: ChoosePayDialog? = null

    /**
     * 判断支付类型是否既不是银行卡也不是自定义支付宝
     */
    fun isNonBankcardType(typeId: Int): Boolean {
        // Any other id, including an unknown one, returns true, and this one result controls both
        // the balance entry and the password flag.
        return typeId != NewPayTypeEnum.TYPE_BANKCARD.id && typeId != NewPayTypeEnum.TYPE_ALIPAY_CUSTOM.id
    }

    interface PayMethodListener {
        fun onPayTypeSelected(payTypeBean: NewPayTypeBean)

        fun onPasswordConfirmed(pwd: String, payTypeBean: NewPayTypeBean)
    }

    fun showChoosePayDialog(
        supportFragmentManager: FragmentManager,
        payTypeBean: NewPayTypeBean,
        payTypeList: MutableList<NewPayTypeBean>?,
        callback2: ChoosePayDialog.Callback?
    ) {
        // A failed dismiss is swallowed, so a stale dialog does not stop the new one from being
        // shown.
        try {
            chooseFragment?.dismiss()
        } catch (e: Exception) {
        }
        chooseFragment = ChoosePayDialog(callback2)
        val bundle = Bundle()
        // A null list stores a null array under "datas", and "selectId" preselects the current
        // type.
        bundle.putParcelableArray("datas", payTypeList?.toTypedArray())
        bundle.putInt("selectId", payTypeBean.id)
        chooseFragment?.setArguments(bundle)
        chooseFragment?.show(supportFragmentManager, "choosePayMethod")
    }

    fun showSurePayDialog(
        supportFragmentManager: FragmentManager,
        moneyStr: String,
        titleStr: String,
        payTypeBean: NewPayTypeBean,
        payTypeList: MutableList<NewPayTypeBean>?,
        listener: PayMethodListener?
    ) {
        // Any exception here ends the method silently with no dialog shown; this includes a
        // balance that BigDecimal cannot parse.
        try {
            surePayFragment?.dismiss()
            lastChooseFragment?.dismiss()
            surePayFragment = PaymentConfirmDialog(
                PayPasswordCallback(listener, payTypeBean, supportFragmentManager, moneyStr, titleStr, payTypeList)
            )
            val bundle = Bundle()
            bundle.putString("money", moneyStr)
            bundle.putString("title", titleStr)
            bundle.putString("icon", payTypeBean.imgName ?: "")
            bundle.putString("typeStr", payTypeBean.itemName)
            if (isNonBankcardType(payTypeBean.id)) {
                // Two fixed decimals, for example a balance of "12.5" becomes "12.50".
                bundle.putString("balance", DecimalFormat("0.00").format(BigDecimal(payTypeBean.balance)))
            }
            // Bank card and custom Alipay types get hasPwd false and no "balance" key.
            bundle.putBoolean("hasPwd", isNonBankcardType(payTypeBean.id))
            surePayFragment?.arguments = bundle
            surePayFragment?.show(supportFragmentManager, "surePay")
        } catch (e: Exception) {
        }
    }

    fun dismissSurePay() {
        // The dialog stays open; only the entered password is cleared.
        surePayFragment?.clearPassword()
    }

}
