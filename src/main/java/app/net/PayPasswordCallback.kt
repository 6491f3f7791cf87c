/*
 * Passes PaymentConfirmDialog events on to a PayMethodListener, always reporting the payment type
 * this callback was built with. The amount, title, fragment manager and list are kept so
 * onPayInfoClick can switch to a chooser. From there the confirmation dialog is rebuilt through
 * PayMethodDialogs.showSurePayDialog, and this code reads and writes that object's shared dialog
 * fields.
 */
package app.net

import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.umbrella.im.xxcore.bean.NewPayTypeBean

/**
 * 支付确认对话框回调
 */
class PayPasswordCallback(
    private val listener: PayMethodDialogs.PayMethodListener?,
    private val payTypeBean: NewPayTypeBean,
    private val supportFragmentManager: FragmentManager,
    private val moneyStr: String,
    private val titleStr: String,
    private val payTypeList: MutableList<NewPayTypeBean>?
) : PaymentConfirmDialog.Callback2 {

    /**
     * With a null listener, every event is dropped.
     */
    override fun onConfirm() {
        listener?.onPayTypeSelected(payTypeBean)
    }

    override fun onPasswordEntered(pwd: String) {
        listener?.onPasswordConfirmed(pwd, payTypeBean)
    }

    override fun onPayInfoClick() {
        // The reference is only dismissed, not cleared, so onBack can show the same instance
        // again.
        if (PayMethodDialogs.surePayFragment != null) {
            PayMethodDialogs.surePayFragment?.dismiss()
        }
        PayMethodDialogs.lastChooseFragment = ChoosePayDialog(object : ChoosePayDialog.Callback {
            override fun onBack(dialogFragment: DialogFragment) {
                dialogFragment.dismiss()
                // Going back re-shows the kept dialog with its original arguments; a new one with
                // the original type is built only when the field is null.
                if (PayMethodDialogs.surePayFragment != null) {
                    PayMethodDialogs.surePayFragment?.show(supportFragmentManager, "surePay")
                } else {
                    PayMethodDialogs.showSurePayDialog(supportFragmentManager, moneyStr, titleStr, payTypeBean, payTypeList, listener)
                }
            }

            // This parameter shadows the constructor's payTypeBean, so the rebuilt dialog and its
            // new callback carry the chosen type.
            override fun onItemSelected(payTypeBean: NewPayTypeBean, dialogFragment: DialogFragment) {
                dialogFragment.dismiss()
                PayMethodDialogs.showSurePayDialog(supportFragmentManager, moneyStr, titleStr, payTypeBean, payTypeList, listener)
            }
        })
        val bundle = Bundle()
        // Uses the same keys as showChoosePayDialog, with the current type preselected.
        bundle.putParcelableArray("datas", payTypeList?.toTypedArray())
        bundle.putInt("selectId", payTypeBean.id)
        PayMethodDialogs.lastChooseFragment?.setArguments(bundle)
        PayMethodDialogs.lastChooseFragment?.show(supportFragmentManager, "choosePayMethod")
    }
}
