/*
 * Two view models share the page: SquareViewModel loads and pages the posts and adds friends,
 * while GiftViewModel loads gifts and pay types and sends the transfer. A gift takes three steps.
 * The post's gift button stores its author in receiver and loads the gifts, the arrival of the
 * gift list opens a choice dialog, and the chosen gift asks for the pay password before
 * transferMoney runs.
 */
package com.umbrella.im.xianxin.square

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.GiftViewModel
import app.net.SquareViewModel
import app.net.StatusBarActivity
import app.net.ToastUtil
import app.net.ValidatePayPasswordDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.SquareGiftBean
import com.umbrella.im.xianxin.bean.SquareInfoBean
import com.umbrella.im.xxcore.bean.NewPayTypeBean
import com.umbrella.im.xxcore.util.md532

/**
 * The square: the users' posts, newest first, 20 a page (the next once the list is scrolled to its
 * end); a post's author may be added as a friend or sent a gift from the balance.
 */
class SquareActivity : StatusBarActivity() {

    private lateinit var viewModel: SquareViewModel
    private lateinit var gifts: GiftViewModel
    /**
     * Set when a gift button is tapped and read only when the password is completed, so it names
     * the author of the last post whose gift button was pressed.
     */
    private var receiver = ""

    override fun initData() {
        viewModel = ViewModelProvider(this).get(SquareViewModel::class.java)
        viewModel.attachView(this)
        gifts = ViewModelProvider(this).get(GiftViewModel::class.java)
        gifts.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_square

    override fun initView() {
        val adapter = SquareAdapter()
        findViewById<RecyclerView>(R.id.rvSquare)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Fires each time scrolling stops at the very bottom, so repeated stops there
                    // ask for the next page again.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) viewModel.loadNextPage()
                }
            })
        }
        // A null list is ignored; a non-null one is copied into a new ArrayList that the adapter
        // then holds.
        viewModel.squares.observe(this) { if (it != null) adapter.setList(ArrayList(it)) }
        adapter.addChildClickViewIds(R.id.btnAddFriend, R.id.btnGift)
        adapter.setOnItemChildClickListener { _, view, position ->
            val post = adapter.data[position]
            if (view.id == R.id.btnAddFriend) {
                viewModel.addFriend(post.userId)
            } else {
                receiver = post.userId
                gifts.loadSquareGifts()
            }
        }
        // Every new gift list opens another choice dialog.
        gifts.getSquareGifts().observe(this) { showGifts(it) }
        gifts.getPayResult().observe(this) { if (it == true) ToastUtil.show(this, getString(R.string.square_gift_sent)) }
        // Pay types are loaded up front so askPassword can pick one without waiting.
        gifts.loadPayTypes()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, which also brings in a post just made in SquarePushActivity.
        viewModel.refresh()
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnPost)!!.setOnClickListener { startActivity(Intent(this, SquarePushActivity::class.java)) }
    }

    private fun showGifts(list: List<SquareGiftBean>) {
        AlertDialog.Builder(this).setTitle(R.string.square_gift)
            .setItems(list.map { "${it.giftName} ￥${it.amount}" }.toTypedArray()) { _, which -> askPassword(list[which]) }
            .show()
    }

    private fun askPassword(gift: SquareGiftBean) {
        // Takes the pay type marked isSelected == 1, else the first one; it is null when none are
        // loaded, and the transfer then sends id 0.
        val payType: NewPayTypeBean? = gifts.getPayTypes().value?.let { types -> types.firstOrNull { it.isSelected == 1 } ?: types.firstOrNull() }
        // Declared before it is built so the listener can dismiss the dialog it is handed to.
        lateinit var dialog: ValidatePayPasswordDialog
        dialog = ValidatePayPasswordDialog(object : ValidatePayPasswordDialog.OnPasswordCompleteListener {
            override fun onPasswordComplete(pwd: String) {
                dialog.dismiss()
                // The password is passed through md532 before it is sent, together with the gift's
                // amount and id and the stored receiver.
                gifts.transferMoney(gift.amount, 1, gift.id, receiver, pwd.md532(), payType?.id ?: 0)
            }
        })
        dialog.arguments = Bundle().apply {
            putString("typeStr", gift.giftName)
            putString("moneyStr", gift.amount.toString())
        }
        dialog.show(supportFragmentManager, "payPassword")
    }

    private class SquareAdapter : BaseQuickAdapter<SquareInfoBean, BaseViewHolder>(R.layout.item_square) {
        override fun convert(holder: BaseViewHolder, item: SquareInfoBean) {
            // Shows only how many pictures a post has; a null squareImgs counts as 0.
            holder.setText(R.id.tvName, item.nickName)
                .setText(R.id.tvContent, item.loveBeclaration)
                .setText(R.id.tvPictures, context.getString(R.string.mall_picture_count, item.squareImgs?.size ?: 0))
        }
    }
}
