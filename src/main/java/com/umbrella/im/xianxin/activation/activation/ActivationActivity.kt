/*
 * Ties two switches and an activate button to server requests. Every change goes through send,
 * which calls load on success or failure, so the page is always redrawn from the server's state.
 * load refreshes the service switch through StatusViewModel's enabled LiveData and fills the auth
 * label and switch from getUserAuth. viewModel must be attached before any request, because send
 * and load compose its schedulers.
 */
package com.umbrella.im.xianxin.activation.activation

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.Activation
import app.net.AuthApi
import app.net.BaseView
import app.net.BaseViewModel
import app.net.NetCallback
import app.net.StatusBarActivity
import app.net.StatusViewModel
import com.shengns.xmgou.R
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Observable

/**
 * The authorization-code page: a code activates the user's authorization for automatic actions,
 * which the page shows and turns on or off, beside the automatic red-packet service's switch.
 */
class ActivationActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel
    /**
     * Its enabled value drives swService, and reload fetches that value again.
     */
    private val status = StatusViewModel()

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_activation

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        // Both switches act on click, not on checked change, so setting isChecked from load sends
        // no request.
        val swAuth = findViewById<CompoundButton>(R.id.swAuth)!!
        val swService = findViewById<CompoundButton>(R.id.swService)!!
        status.enabled.observe(this) { swService.isChecked = it }
        findViewById<View>(R.id.btnActivate)!!.setOnClickListener {
            // The typed code is trimmed, and an empty field is still sent as an empty authCode.
            send(auth().activateUserAuth(mapOf("authCode" to findViewById<EditText>(R.id.etAuthCode)!!.text.toString().trim())))
        }
        // isChecked already holds the new position when the click listener runs, so "1" asks to
        // turn the authorization on.
        swAuth.setOnClickListener { send(auth().updateUserAuthStatus(mapOf("authStatus" to if (swAuth.isChecked) "1" else "0"))) }
        swService.setOnClickListener { send(status.postRequest(mapOf("sendRedpktStatus" to if (swService.isChecked) "1" else "0"))) }
        // The first load fills the page when it opens.
        load()
    }

    private fun auth() = Net.instance.create(AuthApi::class.java)

    /** Sends a change; then the page shows what the server keeps, whether it took the change or not. */
    private fun send(request: Observable<BaseNetBean<String>>) {
        request.compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<String>>(this@ActivationActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<String>) = load()

                // Reloading after an error flips a switch back to the state the server keeps.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    load()
                }
            })
    }

    private fun load() {
        status.reload()
        auth().getUserAuth()
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Activation>>(this@ActivationActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<Activation>) {
                    // A body with no authStatus shows auth_none and leaves swAuth disabled and
                    // unchecked. "1" shows on, and any other value shows off.
                    val state = t.body?.authStatus
                    findViewById<TextView>(R.id.tvAuthState)!!.setText(when (state) {
                        null -> R.string.auth_none
                        "1" -> R.string.auth_on
                        else -> R.string.auth_off
                    })
                    findViewById<CompoundButton>(R.id.swAuth)!!.let {
                        it.isEnabled = state != null
                        it.isChecked = state == "1"
                    }
                }
            })
    }
}
