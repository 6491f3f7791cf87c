/*
 * Drives the Me panel inside the hosting activity's layout, working on the activity passed in
 * rather than on a screen of its own. bind must be called once after the activity's content view
 * is set, because it looks up views at once. Taps on both menu lists are routed by MenuType to
 * onMenu, which opens screens or hands the work to helpers. A lifecycle observer refreshes the
 * user's head, name and number and reloads the counts on every resume, so edits made on other
 * screens show when the user comes back.
 */
package com.umbrella.im.xianxin.me

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ActivationHandler
import app.net.FriendInfoViewModel
import app.net.ImageLoader
import app.net.MenuAdapter
import app.net.MenuAdapter2
import app.net.MeInfoViewModel
import app.net.StatusBarActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.shengns.xmgou.R
import com.umbrella.im.standin.StandInServer
import com.umbrella.im.xianxin.bean.MenuItem
import com.umbrella.im.xianxin.bean.MenuType
import com.umbrella.im.xianxin.mall.MallActivity
import com.umbrella.im.xianxin.mall.StoreAddressActivity
import com.umbrella.im.xianxin.register.RegisterAgreementActivity
import com.umbrella.im.xianxin.report.ComplaintActivity
import com.umbrella.im.xianxin.version.VersionActivity
import com.umbrella.im.xxcore.util.UserCache

/**
 * The "Me" page of MainActivity: the user's head, name and number (opening the profile), and the
 * menu, each entry opening the screen of its job. The tab button shows it in place of the
 * conversations and the contacts, and shows them again.
 */
class MePage(private val activity: StatusBarActivity) {

    /**
     * Looked up when MePage is constructed, so the activity's content view must already be set; a
     * missing view throws here.
     */
    private val layout: View = activity.findViewById(R.id.meLayout)!!

    fun bind() {
        activity.findViewById<View>(R.id.btnTabMe)!!.setOnClickListener {
            // A toggle: a tap while the panel is visible hides it and brings the two lists back,
            // and the next tap does the reverse.
            val show = layout.visibility != View.VISIBLE
            layout.visibility = if (show) View.VISIBLE else View.GONE
            for (other in intArrayOf(R.id.rvConversation, R.id.rvFriend)) {
                // A null lookup is skipped here, unlike the !! lookups elsewhere.
                activity.findViewById<View>(other)?.visibility = if (show) View.GONE else View.VISIBLE
            }
        }
        activity.findViewById<View>(R.id.meHeader)!!.setOnClickListener { open(UserProfileActivity::class.java) }
        // The activation entry takes its label from ActivationHandler's name rather than from a
        // fixed string.
        val grid = MenuAdapter2().apply {
            setList(listOf(
                item("收藏", MenuType.TYPE_COLLECT),
                item("实名认证", MenuType.TYPE_REAL_AUTH),
                item(ActivationHandler().name, MenuType.TYPE_CODE),
                item("切换账号", MenuType.TYPE_SWITCH_ACCOUNT)
            ))
        }
        val menu = MenuAdapter().apply {
            setList(listOf(
                item("账号与安全", MenuType.TYPE_SAFE),
                item("设置", MenuType.TYPE_SET),
                item("新消息免打扰", MenuType.TYPE_DISTUB),
                item("隐私", MenuType.TYPE_PRIVACY),
                item("发布商品", MenuType.TYPE_PUBLIC_GOODS),
                item("收货地址", MenuType.TYPE_ADDRESS_MANAGER),
                item("下载地址", MenuType.TYPE_DOWNLOAD_ADDRESS),
                item("意见反馈", MenuType.TYPE_FEEDBACK),
                item("帮助", MenuType.TYPE_HELP),
                item("联系客服", MenuType.TYPE_CONTACT_CUSTOMER),
                item("关于", MenuType.TYPE_ABOUT),
                item("注销账号", MenuType.TYPE_LOGOUT)
            ))
        }
        // Four columns for the grid entries, a single column for the list.
        list(R.id.rvMeGrid, grid, GridLayoutManager(activity, 4))
        list(R.id.rvMeMenu, menu, LinearLayoutManager(activity))
        val counts = ViewModelProvider(activity).get(MeInfoViewModel::class.java)
        counts.attachView(activity)
        counts.meInfoCount.observe(activity) {
            activity.findViewById<TextView>(R.id.tvMeCount)!!.text =
                "发布 ${it.releaseCount}  买到 ${it.buyCount}  卖出 ${it.sellCount}"
        }
        // ON_RESUME also fires on the first resume, so the first show and the first load happen
        // here, not in bind.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                showUser()
                counts.loadMeInfoCount()
            }
        })
    }

    private fun item(name: String, type: MenuType) = MenuItem(name, R.mipmap.ic_me_menu, type)

    private fun list(id: Int, adapter: BaseQuickAdapter<MenuItem, *>, manager: RecyclerView.LayoutManager) {
        // The position indexes the adapter's current data, so the type follows whatever list that
        // adapter holds.
        adapter.setOnItemClickListener { _, _, position -> onMenu(adapter.data[position].type) }
        activity.findViewById<RecyclerView>(id)!!.let {
            it.layoutManager = manager
            it.adapter = adapter
        }
    }

    private fun showUser() {
        val user = UserCache.instance.user
        activity.findViewById<TextView>(R.id.tvMeName)!!.text = user.nickName
        activity.findViewById<TextView>(R.id.tvMeNo)!!.text = user.xmgNo
        val head = activity.findViewById<ImageView>(R.id.ivMeHead)!!
        user.headUrl.let {
            // A null or empty address falls back to the default round head.
            if (it.isNullOrEmpty()) ImageLoader.loadResource(head, R.mipmap.head_defaul_circle) else ImageLoader.loadUrl(head, it)
        }
    }

    private fun onMenu(type: MenuType) {
        when (type) {
            MenuType.TYPE_COLLECT -> open(CollectActivity::class.java)
            MenuType.TYPE_PUBLIC_GOODS -> open(MallActivity::class.java)
            MenuType.TYPE_ADDRESS_MANAGER -> open(StoreAddressActivity::class.java)
            MenuType.TYPE_FEEDBACK -> open(ComplaintActivity::class.java)
            MenuType.TYPE_REAL_AUTH -> open(RealNameActivity::class.java)
            MenuType.TYPE_CODE -> ActivationHandler().attach(activity)
            MenuType.TYPE_SWITCH_ACCOUNT -> open(AccountSwitchActivity::class.java)
            MenuType.TYPE_SAFE -> open(SafeActivity::class.java)
            // Both the settings entry and the do-not-disturb entry open the same settings screen,
            // which holds the reminder switch.
            MenuType.TYPE_SET, MenuType.TYPE_DISTUB -> open(SettingsActivity::class.java)
            MenuType.TYPE_LOGOUT -> open(AccountCancelActivity::class.java)
            // Type 2 makes the agreement screen show the privacy policy from assets.
            MenuType.TYPE_PRIVACY -> activity.startActivity(Intent(activity, RegisterAgreementActivity::class.java).putExtra("type", 2))
            // As the contacts' header: MainActivity opens the customer service's page when it comes.
            MenuType.TYPE_CONTACT_CUSTOMER -> ViewModelProvider(activity).get(FriendInfoViewModel::class.java).loadFriendInfo()
            MenuType.TYPE_ABOUT -> open(VersionActivity::class.java)
            // Both web entries take their address from a string resource through page.
            MenuType.TYPE_HELP -> page(R.string.help_url, "help")
            MenuType.TYPE_DOWNLOAD_ADDRESS -> page(R.string.download_url, "download")
            else -> {}
        }
    }

    /** The web page at the setting's address; "standin": the server stand-in's page of that name. */
    private fun page(setting: Int, name: String) {
        // A resource that reads exactly "standin" is replaced by StandInServer.start() followed by
        // "page/" and the name, for example "page/help" for help; any other value is used as the
        // address itself.
        val url = activity.getString(setting).let { if (it == "standin") StandInServer.start() + "page/" + name else it }
        // Type -99 tells the agreement screen to load the WebUrl extra instead of an asset.
        activity.startActivity(Intent(activity, RegisterAgreementActivity::class.java).putExtra("type", -99).putExtra("WebUrl", url))
    }

    private fun open(screen: Class<*>) {
        activity.startActivity(Intent(activity, screen))
    }
}
