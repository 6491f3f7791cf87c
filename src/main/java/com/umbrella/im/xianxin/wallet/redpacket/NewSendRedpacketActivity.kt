/*
 * Sends a red packet into the chat named by the extras, paid with the pay password. initData reads
 * "targetType" to tell a group from a single chat and, for a group, loads every member but the
 * current user from the local database. initView shows the tabs only for groups, attaches
 * ExclusiveRedpacketFragment, and fetches the pay methods and the maximum amount. The fragment
 * reads these through the public getters and calls back into showMemberPicker, showPayTypePicker
 * and sendRedpacket. payType and maxMoneyInfo stay null until their requests answer, and
 * refreshHints runs after each.
 */
package com.umbrella.im.xianxin.wallet.redpacket

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.net.BaseView
import app.net.BaseViewModel
import app.net.ChoosePayDialog
import app.net.ExclusiveRedpacketFragment
import app.net.NetCallback
import app.net.PayMethodDialogs
import app.net.StatusBarActivity
import app.net.ToastUtil
import app.net.WalletApi
import app.net.setVisible
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xianxin.bean.NewPayValidateBean
import com.umbrella.im.xianxin.bean.RedPackageReqVo
import com.umbrella.im.xianxin.bean.RedpacketMaxMoneyBean
import com.umbrella.im.xianxin.util.NewPayTypeEnum
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.bean.NewPayTypeBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.UserCache
import com.umbrella.im.xxcore.util.md532

/**
 * Sends a red packet into the chat of the extras "targetId" and "targetType", paid from the
 * balance with the pay password: in a single chat one packet, in a group a random packet split
 * among a count (TAB_RANDOM) or an exclusive packet for one member (TAB_EXCLUSIVE,
 * ExclusiveRedpacketFragment). The server announces the packet in the chat.
 */
class NewSendRedpacketActivity : StatusBarActivity() {

    /**
     * The two group tabs: random splits the total among a count, exclusive goes to one member.
     */
    enum class TAB_RED { TAB_RANDOM, TAB_EXCLUSIVE }

    private lateinit var viewModel: BaseViewModel
    private lateinit var chatId: String
    private var isGroup = false
    private var selectedId: String? = null
    /**
     * The method the packet is paid with: the balance entry by default, then whatever the picker
     * or confirm dialog last chose; while null, sending and the picker do nothing.
     */
    private var payType: NewPayTypeBean? = null
    private var payTypes: MutableList<NewPayTypeBean>? = null
    private var maxMoneyInfo: RedpacketMaxMoneyBean? = null
    private var members: List<GroupMember> = emptyList()
    private var exclusive: ExclusiveRedpacketFragment? = null
    /**
     * Calls Net.instance.create on every access.
     */
    private val api: WalletApi
        get() = Net.instance.create(WalletApi::class.java)

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
        chatId = intent.getStringExtra("targetId") ?: ""
        // Compared with the enum constant, so a missing or different extra counts as a single
        // chat.
        isGroup = intent.getSerializableExtra("targetType") == MsgTargetTypeEnum.GROUP
        if (isGroup) {
            // Reads all members in one page (offset 0, size Int.MAX_VALUE) synchronously, then
            // drops the current user so the picker never lists them.
            members = DBClient.instance.getDatabase().groupMemberDao().getMembersPage(chatId, 0, Int.MAX_VALUE)
                .filter { it.memberId != UserCache.instance.user.userIdString }
        }
    }

    override fun contentView(): Int = R.layout.activity_new_send_redpacket

    override fun initView() {
        findViewById<View>(R.id.llTabs)!!.setVisible(isGroup)
        findViewById<View>(R.id.etRandomCount)!!.setVisible(isGroup)
        if (isGroup) {
            exclusive = ExclusiveRedpacketFragment().also {
                // commitNow adds the fragment synchronously, so it is in place before either
                // answer below calls refreshHints.
                supportFragmentManager.beginTransaction().add(R.id.flExclusive, it).commitNow()
            }
        }
        api.getPayMethodList()
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<MutableList<NewPayTypeBean>>>(this@NewSendRedpacketActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<MutableList<NewPayTypeBean>>) {
                    payTypes = t.body
                    // Without an entry whose id equals TYPE_WITHDRAW's, payType stays null and
                    // sendRedpacket refuses to send.
                    payType = t.body?.firstOrNull { it.id == NewPayTypeEnum.TYPE_WITHDRAW.id }
                    exclusive?.refreshHints()
                }
            })
        api.getMaxRedPacketAmount()
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<RedpacketMaxMoneyBean>>(this@NewSendRedpacketActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<RedpacketMaxMoneyBean>) {
                    maxMoneyInfo = t.body
                    exclusive?.refreshHints()
                }
            })
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.tvTabRandom)!!.setOnClickListener { showTab(TAB_RED.TAB_RANDOM) }
        findViewById<View>(R.id.tvTabExclusive)!!.setOnClickListener { showTab(TAB_RED.TAB_EXCLUSIVE) }
        findViewById<View>(R.id.tvRandomSend)!!.setOnClickListener { sendRandom() }
    }

    private fun showTab(tab: TAB_RED) {
        when (tab) {
            TAB_RED.TAB_RANDOM -> {
                findViewById<View>(R.id.llRandom)!!.setVisible(true)
                findViewById<View>(R.id.flExclusive)!!.setVisible(false)
            }
            TAB_RED.TAB_EXCLUSIVE -> {
                findViewById<View>(R.id.llRandom)!!.setVisible(false)
                findViewById<View>(R.id.flExclusive)!!.setVisible(true)
            }
        }
    }

    /** The random tab (a single chat's one packet): an amount above zero, in a group among a count. */
    private fun sendRandom() {
        val money = findViewById<EditText>(R.id.etRandomMoney)!!.text.toString().trim()
        if (money.isEmpty()) {
            ToastUtil.show("请输入红包总额")
            return
        }
        // Values such as "0" or "-3" are rejected, and so is text that does not parse, since it
        // counts as 0; "0.01" passes.
        if ((money.toFloatOrNull() ?: 0f) <= 0) {
            ToastUtil.show("红包总额有误，请重试")
            return
        }
        // A single chat always sends one packet; in a group an empty or non-numeric count becomes
        // 0 and is rejected.
        val count = if (isGroup) findViewById<EditText>(R.id.etRandomCount)!!.text.toString().toIntOrNull() ?: 0 else 1
        if (count < 1) {
            ToastUtil.show("请输入红包个数")
            return
        }
        // rpktType is "0" for a group's random packet and "1" for a single chat's; targetType uses
        // the enum's typeInt, and the greeting text is fixed.
        sendRedpacket(mutableMapOf("rpktContent" to "恭喜发财，大吉大利", "amount" to money, "rpktCount" to count,
            "rpktType" to if (isGroup) "0" else "1",
            "targetType" to if (isGroup) MsgTargetTypeEnum.GROUP.typeInt else MsgTargetTypeEnum.MAM.typeInt))
    }

    fun setSelectedId(id: String) {
        selectedId = id
    }

    fun getPayType(): NewPayTypeBean? = payType

    fun getMaxMoneyInfo(): RedpacketMaxMoneyBean? = maxMoneyInfo

    /** The member an exclusive packet is preset for (the extra "specifyId"); null when none. */
    fun getTargetId(): String? = intent.getStringExtra("specifyId")

    /**
     * Counts the current user back in, since members excludes them; 4 other members gives 5.
     */
    fun getMemberCount(): Int = members.size + 1

    /**
     * Each row shows the member's name, or the id when the name is null; a pick updates both
     * selectedId and the fragment.
     */
    fun showMemberPicker() {
        AlertDialog.Builder(this)
            .setItems(members.map { it.name ?: it.memberId }.toTypedArray()) { _, which ->
                selectedId = members[which].memberId
                exclusive?.setTargetMember(members[which])
            }
            .show()
    }

    fun showPayTypePicker() {
        // Until the pay methods arrive, or when they hold no balance entry, the picker does not
        // open.
        val current = payType ?: return
        PayMethodDialogs.showChoosePayDialog(supportFragmentManager, current, payTypes, object : ChoosePayDialog.Callback {
            override fun onBack(dialogFragment: DialogFragment) {
                dialogFragment.dismiss()
            }

            override fun onItemSelected(payTypeBean: NewPayTypeBean, dialogFragment: DialogFragment) {
                payType = payTypeBean
                dialogFragment.dismiss()
                exclusive?.refreshHints()
            }
        })
    }

    /** Asks for the pay password, then sends the packet of these params into this chat. */
    fun sendRedpacket(params: MutableMap<String, Any>) {
        // Without a pay type nothing is sent and no dialog appears; targetId and walletType are
        // added to the caller's map in place.
        val pay = payType ?: return
        params["targetId"] = chatId
        params["walletType"] = WalletEnum.WALLET_NEW_PAY.id
        PayMethodDialogs.showSurePayDialog(supportFragmentManager, params["amount"].toString(), getString(R.string.redpacket_pay_title),
            pay, payTypes, object : PayMethodDialogs.PayMethodListener {
                override fun onPayTypeSelected(payTypeBean: NewPayTypeBean) {
                    payType = payTypeBean
                }

                override fun onPasswordConfirmed(pwd: String, payTypeBean: NewPayTypeBean) {
                    params["payPwd"] = pwd.md532()
                    // Copied into the HashMap<String, Any?> that sendRedPacket takes; payPwd holds
                    // only the md532 hash.
                    api.sendRedPacket(HashMap<String, Any?>(params))
                        .compose(viewModel.applyObservableSchedulers())
                        .subscribe(object : NetCallback<BaseNetBean<RedPackageReqVo<NewPayValidateBean>>>(this@NewSendRedpacketActivity as BaseView) {
                            override fun onSuccess(t: BaseNetBean<RedPackageReqVo<NewPayValidateBean>>) {
                                // Nothing is written to the chat from here; the dialog closes and
                                // the screen finishes.
                                PayMethodDialogs.surePayFragment?.dismiss()
                                finish()
                            }

                            // The base callback handles the error, then the confirm dialog is
                            // closed and the screen stays open.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                PayMethodDialogs.dismissSurePay()
                            }
                        })
                }
            })
    }
}
