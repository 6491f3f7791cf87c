/*
 * A DialogFragment that builds its list from its arguments. Each pay type is marked selected or
 * not by its id and shown through a PayTypeAdapter in a RecyclerView. Clicks on usable types and
 * on the back icon go to the constructor's callback along with the dialog itself. The dialog never
 * dismisses itself.
 */
package app.net

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.umbrella.im.xxcore.R
import com.umbrella.im.xxcore.bean.NewPayTypeBean

/**
 * Picks a pay method: the methods of the argument "datas", the one of "selectId" checked. Picking
 * one, or going back, is left to the callback.
 */
class ChoosePayDialog(private val callback: Callback?) : DialogFragment() {

    interface Callback {
        fun onBack(dialogFragment: DialogFragment)

        fun onItemSelected(payTypeBean: NewPayTypeBean, dialogFragment: DialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no arguments, or no selectId among them, the id is 0, so a type whose id is 0 is
        // marked selected.
        val selectId = arguments?.getInt("selectId") ?: 0
        // A missing array gives an empty list. An element that is not a NewPayTypeBean throws on
        // the cast.
        val types = arguments?.getParcelableArray("datas")?.map { it as NewPayTypeBean }.orEmpty()
        // The selection is stored on each bean as 1 or 0.
        types.forEach { it.setSelected(if (it.id == selectId) 1 else 0) }
        val adapter = PayTypeAdapter()
        adapter.setNewInstance(types.toMutableList())
        adapter.setOnItemClickListener { _, _, position ->
            if (types[position].status != 0) callback?.onItemSelected(types[position], this)
        }
        val root = inflater.inflate(R.layout.dialog_choose_pay, container, false)
        root.findViewById<RecyclerView>(R.id.rvPayType).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        root.findViewById<View>(R.id.ivBack).setOnClickListener { callback?.onBack(this) }
        return root
    }
}
