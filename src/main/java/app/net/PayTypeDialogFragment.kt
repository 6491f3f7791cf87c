/*
 * Dialog listing payment options from a RecyclerView adapter the caller provides, with an amount
 * label and a pay button. The secondary constructor stores the adapter, amount text and click
 * listener in plain fields. onCreateView then inflates the layout, sizes the window and binds
 * those fields to their views. Nothing is saved to arguments, so the fields hold the only copy of
 * this state.
 */
package app.net

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.umbrella.im.xxcore.R
import kotlin.math.min

/**支付选择弹窗*/
class PayTypeDialogFragment<VH : RecyclerView.ViewHolder>() : DialogFragment() {
    private var payAdapter: RecyclerView.Adapter<VH>? = null
    private var payClickListener: View.OnClickListener? = null
    private var moneyText: String = ""
    private var rootView: View? = null

    constructor(
        adapter: RecyclerView.Adapter<VH>,
        moneyStr: String,
        onPayClickListener: View.OnClickListener
    ) : this() {
        this.payAdapter = adapter
        this.moneyText = moneyStr
        this.payClickListener = onPayClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the framework through the no-arg constructor, it has no list, amount or
        // pay listener to show, so it closes.
        if (payAdapter == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialogWindow = dialog?.window
        rootView = inflater
            .inflate(R.layout.dialog_choose_new_pay_type, dialogWindow?.findViewById<ViewGroup>(android.R.id.content),false)
        dialogWindow?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0x00000000))

            // The width is the shorter screen side minus 30dp, so it stays the same in either
            // orientation; on a 1080x2340 screen at density 3 it is 1080 - 90 = 990 px, and the
            // height wraps content.
            window.setLayout(min(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight()) - ScreenUtils.dp2px(30f), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        rootView?.apply {
            findViewById<RecyclerView>(R.id.rvPayType)?.apply {
                layoutManager = LinearLayoutManager(
                    this@PayTypeDialogFragment.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                adapter = payAdapter
            }

            findViewById<TextView?>(R.id.tvPay)?.apply {
                setOnClickListener(payClickListener)
            }

            findViewById<TextView>(R.id.tvMoney)?.apply {
                // For example, an amount of "12.5" is shown as "￥12.5元".
                text = "￥${moneyText}元"
            }
        }
        return rootView
    }
}
