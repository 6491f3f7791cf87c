/*
 * Receives WeChat's sign-in answer. handleIntent passes the launching intent to onResp, which
 * sends a successful authorization code to WxLoginViewModel.loginWithCode. The observer on
 * wxLoginResult then posts the user on RxBus and closes the activity.
 */
package com.shengns.xmgou.wxapi

import androidx.lifecycle.ViewModelProvider
import app.net.BusEvent
import app.net.ExtraKeys
import app.net.RxBus
import app.net.StatusBarActivity
import app.net.WxLoginViewModel
import com.shengns.xmgou.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Where WeChat answers WeChatAuth's sign-in request (the SDK looks for this class in the app's
 * package): the authorization code is exchanged for the WeChat user, which goes to WeChatAuth's
 * consumer as the "wxUser" event.
 */
class WXEntryActivity : StatusBarActivity(), IWXAPIEventHandler {

    private lateinit var viewModel: WxLoginViewModel

    override fun initData() {
        // initData must run before initListener and onResp, which both use this lateinit field and
        // would throw if it were still unset.
        viewModel = ViewModelProvider(this).get(WxLoginViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_wx_entry

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        // The activity finishes whether or not the result carries a user; only a non-null second
        // element is posted.
        viewModel.wxLoginResult.observe(this) {
            it.second?.let { user -> RxBus.getDefault().post(BusEvent(ExtraKeys.WX_USER, user)) }
            finish()
        }
        // The observer is registered before handleIntent, so it exists before any code exchange
        // can start.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Cancel, denial, any other error code or a non-auth response closes the activity at once,
        // and nothing is posted.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) viewModel.loginWithCode(resp.code) else finish()
    }
}
