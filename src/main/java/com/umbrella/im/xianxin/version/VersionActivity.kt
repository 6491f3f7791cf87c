/*
 * The list request is made once, in initView, and each tapped row makes a second request for that
 * version's text, which is shown in tvDetail. Both requests go through the base view model's
 * schedulers and a NetCallback that uses the activity as its BaseView.
 */
package com.umbrella.im.xianxin.version

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.BaseView
import app.net.BaseViewModel
import app.net.NetCallback
import app.net.StatusBarActivity
import app.net.VersionRepository
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.VersionBean
import com.umbrella.im.xxcore.bean.BaseNetBean

/** The app's versions, newest first; tapping one shows its details. */
class VersionActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_version

    override fun initView() {
        setTitle(R.string.version_list)
        val list = findViewById<LinearLayout>(R.id.versionList)!!
        VersionRepository.getVersionList()
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<List<VersionBean>>>(this@VersionActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<List<VersionBean>>) {
                    // A null body adds no rows; each version becomes a plain TextView appended to
                    // the layout.
                    t.body?.forEach { version ->
                        list.addView(TextView(this@VersionActivity).apply {
                            text = version.versionName
                            // The padding is in raw pixels, so its size varies with screen
                            // density.
                            setPadding(0, 24, 0, 24)
                            setOnClickListener { showDetail(version.versionName) }
                        })
                    }
                }
            })
    }

    private fun showDetail(versionName: String) {
        VersionRepository.getVersion(versionName)
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<String>>(this@VersionActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<String>) {
                    // Each response replaces the previous detail text, and a null body leaves the
                    // view empty.
                    findViewById<TextView>(R.id.tvDetail)!!.text = t.body
                }
            })
    }
}
