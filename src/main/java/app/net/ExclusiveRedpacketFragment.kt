/*
 * Builds a red packet aimed at exactly one group member and hands it to the hosting
 * NewSendRedpacketActivity. Pay type, maximum amount, preset recipient and member count are all
 * read from that activity, so every helper quietly yields null or does nothing when hosted
 * elsewhere. The money field is cleaned as the user types and mirrored, two-decimal formatted,
 * into tvMoney. On activity creation, hints are filled and any preset recipient is locked in. Taps
 * then route to the activity's pickers or to sendRedpacket, which checks the amount and recipient
 * before building the request map.
 */
package app.net

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xianxin.R
import com.umbrella.im.xianxin.bean.RedpacketMaxMoneyBean
import com.umbrella.im.xianxin.wallet.redpacket.NewSendRedpacketActivity
import com.umbrella.im.xxcore.bean.NewPayTypeBean
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class ExclusiveRedpacketFragment : BaseFragment(), View.OnClickListener {

    /**
     * Member id of the single recipient; it comes from the activity's preset target or from
     * setTargetMember, and sendRedpacket refuses to send while it is null or empty.
     */
    var selectedId: String? = null

    /**
     * 更新领取人
     */
    private fun updateTargetState() {
        // Overwrites any id chosen earlier, so a preset target always wins when this runs.
        selectedId = getTargetId()

        val isEmptyTarget = selectedId.isNullOrEmpty()
        // 没有预设领取人时才允许选择
        requireView().findViewById<TextView>(R.id.tvGetInfo)?.run {
            isEnabled = isEmptyTarget
        }

        val act = activity
        // With a preset target the id is pushed back into the activity; with none, nothing is sent
        // and the picker stays enabled.
        if (!isEmptyTarget) {
            if (act is NewSendRedpacketActivity) {
                selectedId?.let { act.setSelectedId(it) }
            }
        }
    }

    private fun getPayType(): NewPayTypeBean? {
        return (activity as? NewSendRedpacketActivity)?.getPayType()
    }

    private fun getMaxMoneyInfo(): RedpacketMaxMoneyBean? {
        return (activity as? NewSendRedpacketActivity)?.getMaxMoneyInfo()
    }

    private fun getTargetId(): String? {
        return (activity as? NewSendRedpacketActivity)?.getTargetId()
    }

    override fun getLayoutId(): Int {
        return com.shengns.xmgou.R.layout.fragment_exclusive_redpacket
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        with(view) {
            // tvMoney starts at "0.00" and returns to it whenever the field is cleared.
            requireView().findViewById<TextView>(R.id.tvMoney).setText("0.00")
            requireView().findViewById<TextView>(R.id.tvSend)?.setOnClickListener(this@ExclusiveRedpacketFragment)
            requireView().findViewById<TextView>(R.id.tvGetInfo)?.setOnClickListener(this@ExclusiveRedpacketFragment)
            requireView().findViewById<TextView>(R.id.tvPayLable)?.setOnClickListener(this@ExclusiveRedpacketFragment)
            requireView().findViewById<EditText>(R.id.editMoney)?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.isNotEmpty()) {
                        val str = s.toString()
                        val strZeroIndex: Int = str.indexOf("0")// 第一个零的位置
                        val strPointIndex = str.indexOf(".")// . 的位置
                        // A two-character entry starting with 0 and lacking a point loses its
                        // leading zero, e.g. "05" becomes "5"; "0." is kept so decimals can
                        // follow.
                        if (str.length == 2) {
                            if (strZeroIndex == 0) {// 判断首先输入一个零的情况
                                if (strPointIndex == -1) {
                                    s.delete(0, 1) // 输入为0开头后面无点就删掉一个0
                                }
                            }
                        }
                        // A leading point gets a zero in front, ".5" becoming "0.5"; editing s
                        // re-enters this callback, and that second pass updates tvMoney.
                        if (strPointIndex == 0) {
                            s.insert(0, "0")
                        } else {
                            // Keeps at most two decimals by deleting the third one: for "1.234"
                            // the point is at 1, 5 - 1 - 1 = 3 > 2, so index 4 is removed, leaving
                            // "1.23".
                            if (((str.length - strPointIndex) - 1 > 2) and (strPointIndex != -1)) { // 第一个条件控制实型数点后最多禁止输入三位，第二个条件判断字符串中是否有点，没有点为-1
                                s.delete(strPointIndex + 3, strPointIndex + 4)
                            }
                            try {
                                s.toString().toDouble()
                                // HALF_UP with pattern "0.00" shows "3" as "3.00" and "1.5" as
                                // "1.50"; text that does not parse as a double is shown
                                // unformatted instead.
                                val decimalFormat = DecimalFormat("0.00")
                                decimalFormat.roundingMode = RoundingMode.HALF_UP
                                requireView().findViewById<TextView>(R.id.tvMoney).setText(decimalFormat.format(s.toString().toDouble()))
                            } catch (e: Exception) {
                                requireView().findViewById<TextView>(R.id.tvMoney).setText(s)
                            }
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tvMoney).setText("0.00")
                    }
                }
            })
        }
    }

    /**
     * Called with the member picked for the packet; it stores the id and shows that member's name
     * and avatar.
     */
    fun setTargetMember(info: GroupMember) {
        selectedId = info.memberId
        view?.findViewById<TextView>(R.id.tvGetInfo)?.setText(info.name)
        view?.findViewById<ImageView>(R.id.ivHead)?.apply{
            ImageLoader.load(this, info.headUrl)
        }
    }

    /**
     * Rejects a blank amount first, then a missing recipient, then a non-positive amount, and only
     * then builds the request for the activity.
     */
    fun sendRedpacket() {
        val money = requireView().findViewById<EditText>(R.id.editMoney).text.toString().trim()
        val content = ""
        if (money == "") {
            ToastUtil.show("请输入红包总额")
            return
        }
        if (selectedId.isNullOrEmpty().not()) {
            val money = requireView().findViewById<EditText>(R.id.editMoney)?.text.toString().trim()
            if (money.isEmpty()) {
                ToastUtil.show("红包总额有误，请重试")
                return
            }
            val moneyF = requireView().findViewById<EditText>(R.id.editMoney)?.text.toString().trim()
            if (moneyF.toFloat() <= 0) {
                ToastUtil.show("红包总额有误，请重试")
                return
            }
            if (requireView().findViewById<EditText>(R.id.editMoney)?.text.toString().trim().isNotEmpty().not()) {
                ToastUtil.show("红包总额有误，请重试")
                return
            }

            val moneyF2 = requireView().findViewById<EditText>(R.id.editMoney)?.text.toString().trim()
            val act = activity
            if (act is NewSendRedpacketActivity) {
                var params = mutableMapOf<String,Any>()
                // content is always empty here, so the default greeting is always sent.
                params["rpktContent"] = if (content.isEmpty()) "恭喜发财，大吉大利" else content
                // The amount goes out as the trimmed text the user typed, not the formatted
                // tvMoney value.
                params["amount"] = moneyF2
                // One packet of type "2" in a group, limited to the one id in specifyIds.
                params["rpktCount"] = 1
                params["rpktType"] = "2"
                params["targetType"] = MsgTargetTypeEnum.GROUP.typeInt
                params["specifyIds"] = arrayOf(selectedId)
                act.sendRedpacket(params)
            }
        } else {
            ToastUtil.show("专属红包需要选取领取人")
        }
    }

    /**
     * Fills the limit hint and pay-type display from the activity; each part is skipped while its
     * data is still null.
     */
    @SuppressLint("SetTextI18n")
    fun refreshHints() {
        val maxMoneyInfo = getMaxMoneyInfo()
        val payType = getPayType()
        if (maxMoneyInfo != null) {
            var group = ""
            val act = activity
            if (act is NewSendRedpacketActivity) {
                group += "本群共" + act.getMemberCount() + "人"
            }

            // The member count prefix appears only when the host is NewSendRedpacketActivity; the
            // hint text is built but the view is then hidden.
            view?.findViewById<TextView>(R.id.tvMaxHint)?.text = group + ",单个红包最大可发" + maxMoneyInfo.maxAmount + "元"
            view?.findViewById<TextView>(R.id.tvMaxHint)?.visibility = View.GONE
            // The input hint shows the allowed range, e.g. a maxAmount of 200 gives "0.01-200.00".
            view?.findViewById<EditText>(R.id.editMoney)?.hint = "0.01-" + DecimalFormat("0.00").format(
                BigDecimal(
                    maxMoneyInfo.maxAmount,
                )
            )
        }
        if (payType != null) {
            view?.findViewById<TextView>(R.id.tvPayLable)?.text = payType.itemName
            view?.findViewById<ImageView>(R.id.tvPayIcon)?.apply{
                // A missing icon name is passed as an empty string.
                ImageLoader.loadIcon(this, payType.imgName ?: "")
            }
        }
    }

    /**
     * Both calls read from the activity, so they run once it exists; hints are filled before the
     * recipient state is applied.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refreshHints()
        updateTargetState()
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by looking each target up again by id, so only the three
        // views registered in initView lead anywhere.
        when (v) {
            requireView().findViewById<TextView>(R.id.tvSend) -> {
                sendRedpacket()
            }
            requireView().findViewById<TextView>(R.id.tvGetInfo) -> {
                val act = activity
                if (act is NewSendRedpacketActivity) {
                    act.showMemberPicker()
                }
            }
            requireView().findViewById<TextView>(R.id.tvPayLable) -> {
                if (activity is NewSendRedpacketActivity) {
                    (activity as NewSendRedpacketActivity).showPayTypePicker()
                }
            }
            else -> {

            }
        }
    }
}
