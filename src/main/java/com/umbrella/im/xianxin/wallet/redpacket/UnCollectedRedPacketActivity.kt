/*
 * Lists the chat's red packets that are not all taken yet and passes a tap to RedPackets.open. The
 * list is fetched again on every onResume, so returning from the detail screen after taking a
 * share shows the current list. The "targetType" extra chooses both the group or single-chat
 * endpoint and how a tapped packet is opened.
 */
package com.umbrella.im.xianxin.wallet.redpacket

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseView
import app.net.BaseViewModel
import app.net.NetCallback
import app.net.RedPacketAdapter
import app.net.StatusBarActivity
import app.net.WalletApi
import com.shengns.xmgou.R
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.xianxin.bean.UnCollectedRedPacketBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

/**
 * The red packets of the chat of the extras "targetId" and "targetType" that are not all taken
 * yet (RedPacketAdapter); a tap opens one.
 */
class UnCollectedRedPacketActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel
    /**
     * Created with the activity, so it exists before initView sets its click listener.
     */
    private val adapter = RedPacketAdapter()

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_uncollected_redpacket

    override fun initView() {
        // Computed once and captured by the listener; any value other than GROUP counts as a
        // single chat.
        val group = intent.getSerializableExtra("targetType") == MsgTargetTypeEnum.GROUP
        findViewById<RecyclerView>(R.id.rvRedPacket)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.onRedPacketClickListener = object : RedPacketAdapter.OnRedPacketClickListener {
            override fun onRedPacketClick(unCollectedRedPacketBean: UnCollectedRedPacketBean) {
                // A packet with a null rpktNo is opened with an empty string.
                RedPackets.open(this@UnCollectedRedPacketActivity, unCollectedRedPacketBean.rpktNo ?: "", group)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val api = Net.instance.create(WalletApi::class.java)
        val params = mutableMapOf<String, Any?>("targetId" to intent.getStringExtra("targetId"))
        (if (intent.getSerializableExtra("targetType") == MsgTargetTypeEnum.GROUP) api.getGroupRedPacket(params) else api.getMamRedPacket(params))
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<MutableList<UnCollectedRedPacketBean>>>(this@UnCollectedRedPacketActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<MutableList<UnCollectedRedPacketBean>>) {
                    // The whole list is replaced and redrawn; a null body is handed to the adapter
                    // as it is.
                    adapter.datas = t.body
                    adapter.notifyDataSetChanged()
                }
            })
    }
}
