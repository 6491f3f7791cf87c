/*
 * Shows one goods item, fed by GoodsDetailViewModel. The detail and the recommended list both go
 * into one GoodsDetailAdapter through updateData, and each call passes only its own parts. The
 * favourite button's label and action both follow favoriteState. Contacting the seller opens the
 * seller's friend detail once friendInfo arrives, and buying hands the goods id on to
 * GoodsPayActivity.
 */
package com.umbrella.im.xianxin.mall

import android.content.Intent
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ExtraKeys
import app.net.GoodsDetailAdapter
import app.net.GoodsDetailViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.Goods
import com.umbrella.im.xianxin.friend.FriendDetailActivity

/**
 * A goods' detail (extra ExtraKeys.GOODS_ID): its pictures and texts and goods recommended;
 * keeping it as a favourite, contacting the seller, buying it.
 */
class GoodsDetailActivity : StatusBarActivity() {

    private lateinit var viewModel: GoodsDetailViewModel
    private lateinit var goodsId: String

    override fun initData() {
        viewModel = ViewModelProvider(this).get(GoodsDetailViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_goods_detail

    override fun initView() {
        // A missing extra becomes an empty id, which is still sent to the loads and to the pay
        // screen.
        goodsId = intent.getStringExtra(ExtraKeys.GOODS_ID) ?: ""
        val adapter = GoodsDetailAdapter()
        adapter.listener = object : GoodsDetailAdapter.OnGoodsClickListener {
            override fun onGoodsClick(goods: Goods) {
                // A recommended goods item opens a new detail screen on top of this one, so Back
                // walks back through each one that was opened.
                startActivity(Intent(this@GoodsDetailActivity, GoodsDetailActivity::class.java).putExtra(ExtraKeys.GOODS_ID, goods.id))
            }
        }
        findViewById<RecyclerView>(R.id.rvGoodsDetail)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        viewModel.goodsDetail.observe(this) { adapter.updateData(it.commodityDetails, goods = it.commodity) }
        viewModel.goodsList.observe(this) { adapter.updateData(goodsList = it) }
        val favorite = findViewById<Button>(R.id.btnFavorite)!!
        viewModel.favoriteState.observe(this) {
            // Only true shows the remove label; false or null shows the add label.
            favorite.setText(if (it == true) R.string.mall_favorite_remove else R.string.mall_favorite_add)
        }
        viewModel.friendInfo.observe(this) {
            // A null info still opens the detail screen, with a null userId extra.
            startActivity(Intent(this, FriendDetailActivity::class.java).putExtra("userId", it?.friendId))
        }
        viewModel.loadGoodsDetail(goodsId)
        viewModel.loadGoodsList()
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<Button>(R.id.btnFavorite)!!.setOnClickListener {
            // The action follows the last known state: true removes the favourite, and anything
            // else, null included, adds it.
            if (viewModel.favoriteState.value == true) viewModel.removeFavorite(goodsId) else viewModel.addFavorite(goodsId)
        }
        findViewById<Button>(R.id.btnContact)!!.setOnClickListener { viewModel.loadSeller(goodsId) }
        findViewById<Button>(R.id.btnBuy)!!.setOnClickListener {
            startActivity(Intent(this, GoodsPayActivity::class.java).putExtra(ExtraKeys.GOODS_ID, goodsId))
        }
    }
}
