/*
 * Shows goods by category. The categories arrive as a row of buttons; each button stores its id in
 * categoryId and asks GoodsListViewModel to refresh, and the first category is loaded
 * automatically. Goods arrive through goodsLiveData and replace the adapter's list, and when
 * scrolling stops at the bottom the next page for the current categoryId is requested. A mall
 * token is fetched first in initData, and three buttons open publishing, the user's goods and the
 * addresses.
 */
package com.umbrella.im.xianxin.mall

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ExtraKeys
import app.net.GoodsAdapter
import app.net.GoodsCategoryViewModel
import app.net.GoodsListViewModel
import app.net.MallTokenViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R

/**
 * The mall: the goods of the category picked, 20 a page (the next page once the list is scrolled
 * to its end), each opening its detail; publishing, the user's own goods and the addresses.
 */
class MallActivity : StatusBarActivity() {

    private lateinit var categories: GoodsCategoryViewModel
    private lateinit var goods: GoodsListViewModel
    /**
     * The category whose goods are shown. It is empty until the categories arrive, and the scroll
     * listener reads it to ask for the next page.
     */
    private var categoryId = ""

    override fun initData() {
        // The token view model is not kept in a field; only its fetchToken call is made.
        ViewModelProvider(this).get(MallTokenViewModel::class.java).also { it.attachView(this) }.fetchToken()
        categories = ViewModelProvider(this).get(GoodsCategoryViewModel::class.java)
        categories.attachView(this)
        goods = ViewModelProvider(this).get(GoodsListViewModel::class.java)
        goods.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_mall

    override fun initView() {
        val adapter = GoodsAdapter()
        findViewById<RecyclerView>(R.id.rvGoods)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // canScrollVertically(1) is false at the bottom edge, so the next page is
                    // asked for only once scrolling has come to rest at the end. A list shorter
                    // than the screen meets this test on every idle state.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) goods.loadNextPage(categoryId)
                }
            })
        }
        // position indexes adapter.data, which is the list last set from goodsLiveData, so the id
        // passed is that of the row tapped.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, GoodsDetailActivity::class.java).putExtra(ExtraKeys.GOODS_ID, adapter.data[position].id))
        }
        goods.goodsLiveData.observe(this) { adapter.setList(it) }
        val tabs = findViewById<LinearLayout>(R.id.categoryLayout)!!
        // Every new category list rebuilds the tab row from scratch. The first category then
        // becomes current, which also refreshes the goods list; an empty list leaves categoryId as
        // it was.
        categories.getCategories().observe(this) { list ->
            tabs.removeAllViews()
            list.forEach { category ->
                tabs.addView(Button(this).apply {
                    text = category.categoriesName
                    setOnClickListener {
                        categoryId = category.id
                        goods.refresh(categoryId)
                    }
                })
            }
            list.firstOrNull()?.let { categoryId = it.id; goods.refresh(categoryId) }
        }
        // Called after the observers are attached, so the first result is shown.
        categories.loadCategories()
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnPublish)!!.setOnClickListener { startActivity(Intent(this, GoodsPublishActivity::class.java)) }
        findViewById<View>(R.id.btnMyGoods)!!.setOnClickListener { startActivity(Intent(this, MyGoodsActivity::class.java)) }
        findViewById<View>(R.id.btnAddress)!!.setOnClickListener { startActivity(Intent(this, StoreAddressActivity::class.java)) }
    }
}
