/*
 * Keeps the reminder checkbox in step with the cached user, where checked means the inverse of
 * isReminderOff. A tap sends the new state at once, and if the result is not true the box is reset
 * from the cache. The activation entry hands off to ActivationHandler.
 */
package com.umbrella.im.xianxin.me

import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import app.net.ActivationHandler
import app.net.OperationViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xxcore.util.UserCache

/** Settings: new messages' do-not-disturb (globalReminder 1: no alerts), and the authorization-code page. */
class SettingsActivity : StatusBarActivity() {

    private lateinit var viewModel: OperationViewModel
    private lateinit var cbReminder: CheckBox

    override fun initData() {
        viewModel = ViewModelProvider(this).get(OperationViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_settings

    override fun initView() {
        cbReminder = findViewById(R.id.cbReminder)!!
        cbReminder.isChecked = !UserCache.instance.user.isReminderOff
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        // A refused change puts the box back as the saved user has it.
        viewModel.operationResult.observe(this) {
            if (it != true) cbReminder.isChecked = !UserCache.instance.user.isReminderOff
        }
        // The box has already toggled when the click fires, so checked sends 1 and unchecked sends
        // 0.
        cbReminder.setOnClickListener { viewModel.submitOperation(if (cbReminder.isChecked) 1 else 0) }
        findViewById<View>(R.id.tvActivation)!!.setOnClickListener { ActivationHandler().attach(this) }
    }
}
