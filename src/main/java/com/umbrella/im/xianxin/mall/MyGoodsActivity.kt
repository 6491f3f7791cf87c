/*
 * Lists the goods the user published (refresh with type 1), and a long press removes one after
 * confirmation. goodsList replaces the adapter's list. Each value of selectedGoods is removed from
 * the adapter, so the row disappears once the view model reports it.
 */
package com.umbrella.im.xianxin.mall

import android.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.GoodsAdapter
import app.net.GoodsListViewModel2
import app.net.StatusBarActivity
import com.shengns.xmgou.R

/** The goods the user published; a long press takes one off the mall. */
class MyGoodsActivity : StatusBarActivity() {

    private lateinit var viewModel: GoodsListViewModel2

    override fun initData() {
        viewModel = ViewModelProvider(this).get(GoodsListViewModel2::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_my_goods

    override fun initView() {
        val adapter = GoodsAdapter()
        findViewById<RecyclerView>(R.id.rvGoods)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        viewModel.goodsList.observe(this) { adapter.setList(it) }
        viewModel.selectedGoods.observe(this) { adapter.remove(it) }
        // The dialog's OK button hands the row's goods to toggleFavorite; cancel only closes the
        // dialog.
        adapter.setOnItemLongClickListener { _, _, position ->
            val goods = adapter.data[position]
            AlertDialog.Builder(this).setMessage(R.string.mall_remove_goods)
                .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.toggleFavorite(goods) }
                .setNegativeButton(android.R.string.cancel, null).show()
            // Returning true marks the long press as handled, so no tap follows it.
            true
        }
        viewModel.refresh(TYPE_PUBLISHED)
    }

    companion object {
        /**
         * The type passed to refresh to get the user's published goods.
         */
        private const val TYPE_PUBLISHED = 1
    }
}
