/*
 * A DialogFragment that shows the adapter's rows in a vertical list, the amount as a price label
 * and a pay button wired to onSure. The dialog keeps no selection state of its own; the adapter
 * and listener carry it.
 */
package app.net

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.umbrella.im.xxcore.R

/** Picks the wallet to pay amount from: the wallets of adapter, and a button that confirms. */
class WalletListDialog<VH : RecyclerView.ViewHolder>(
    private val amount: String,
    private val adapter: RecyclerView.Adapter<VH>,
    private val onSure: View.OnClickListener
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_choose_new_pay_type, container, false)
        root.findViewById<RecyclerView>(R.id.rvPayType).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // The amount string is inserted as given, so "12.50" shows as ￥12.50元; no formatting or
        // rounding happens.
        root.findViewById<TextView>(R.id.tvMoney).text = "￥${amount}元"
        // onSure is attached directly, and nothing here dismisses the dialog when the button is
        // clicked.
        root.findViewById<View>(R.id.tvPay).setOnClickListener(onSure)
        return root
    }
}
