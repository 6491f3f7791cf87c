/*
 * Changes the user's phone number in two steps. First, sendSmsCode sends a code to the typed
 * number; then verifyPhoneCode checks the number together with the code. Only on a successful
 * response is the new number written into the cached user and saved, and the screen then closes.
 */
package com.umbrella.im.xianxin.me

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.net.BaseView
import app.net.HttpClient
import app.net.NetCallback
import app.net.RegisterViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.util.UserCache

/** Changes the account's phone: an SMS code goes to the new phone, which no account may have. */
class ChangePhoneActivity : StatusBarActivity() {

    private lateinit var viewModel: RegisterViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_change_phone

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        val etPhone = findViewById<EditText>(R.id.etPhone)!!
        viewModel.sendCodeResult.observe(this) { if (it) showMessage(getString(R.string.code_sent)) }
        findViewById<View>(R.id.btnSendCode)!!.setOnClickListener { viewModel.sendSmsCode(etPhone.text.toString().trim()) }
        findViewById<View>(R.id.btnSubmit)!!.setOnClickListener {
            // The phone is read once at submit time, so the number saved on success is the one
            // that was sent for checking, even if the field changes meanwhile.
            val phone = etPhone.text.toString().trim()
            // The code is sent untrimmed, while the phone is trimmed. The schedulers come from the
            // view model, and NetCallback receives this activity as its BaseView.
            HttpClient.verifyPhoneCode(phone, findViewById<EditText>(R.id.etCode)!!.text.toString())
                .compose(viewModel.applyObservableSchedulers())
                .subscribe(object : NetCallback<BaseNetBean<Any>>(this@ChangePhoneActivity as BaseView) {
                    override fun onSuccess(t: BaseNetBean<Any>) {
                        // The cached user object is changed in place and then passed back to
                        // saveUser.
                        val user = UserCache.instance.user
                        user.phoneNo = phone
                        UserCache.instance.saveUser(user)
                        finish()
                    }
                })
        }
    }
}
