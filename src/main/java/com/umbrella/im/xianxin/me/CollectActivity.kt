/*
 * Shows favourites page by page. collectPage replaces the list when its current page is 1 and
 * appends to it otherwise, and scrolling down to the end asks for the next page. Taps reach
 * onCollectClick through CollectAdapter's listener. A removal confirmed in the dialog calls
 * removeCollect, and the id that favoriteResultLiveData then emits drops the matching rows.
 */
package com.umbrella.im.xianxin.me

import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.CollectListViewModel
import app.net.DialogHelper
import app.net.ExtraKeys
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.Collect
import com.umbrella.im.xianxin.mall.GoodsDetailActivity

/**
 * The user's favourites (the "Me" menu's TYPE_COLLECT), a page at a time as the list is scrolled
 * to its end; a tap on a favourite offers to remove it, on goods opens their detail.
 */
class CollectActivity : StatusBarActivity(), CollectAdapter.OnCollectClickListener {

    private lateinit var viewModel: CollectListViewModel
    private val adapter = CollectAdapter()

    override fun initData() {
        viewModel = ViewModelProvider(this).get(CollectListViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_collect

    override fun initView() {
        adapter.listener = this
        findViewById<RecyclerView>(R.id.rvCollect)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The next page is asked for only while scrolling downwards at the bottom, and
                    // only when the item count is a whole multiple of pageSize. For example, with
                    // 20 a page, 40 items ask for page 3, but 37 items mean the last page was
                    // short, so nothing loads. An empty list (0 items) also passes this check.
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && adapter.items.size % viewModel.pageSize == 0) {
                        viewModel.loadNextPage()
                    }
                }
            })
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        viewModel.collectPage.observe(this) { page ->
            if (page == null) return@observe
            // Page 1 comes from refresh, so it replaces what is shown; later pages are appended,
            // and null records add nothing.
            if (page.current == 1) adapter.items.clear()
            adapter.items.addAll(page.records ?: emptyList())
            adapter.notifyDataSetChanged()
        }
        viewModel.favoriteResultLiveData.observe(this) { id ->
            if (id.isNullOrEmpty()) return@observe
            // Every row with that favoriteId is dropped; a null or empty id was already ignored
            // above.
            adapter.items.removeAll { it.favoriteId == id }
            adapter.notifyDataSetChanged()
        }
        viewModel.refresh()
    }

    override fun onCollectClick(collect: Collect) {
        // A favourite with goods opens the goods detail and returns, so the remove dialog only
        // appears for favourites without goods.
        collect.goods?.let {
            startActivity(Intent(this, GoodsDetailActivity::class.java).putExtra(ExtraKeys.GOODS_ID, it.id))
            return
        }
        DialogHelper.createDialog(this, -1, getString(R.string.tip), getString(R.string.collect_delete_ok), getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // A null favoriteId is sent as an empty string.
                viewModel.removeCollect(collect.favoriteId ?: "")
            }, getString(R.string.cancel), null)
    }
}
