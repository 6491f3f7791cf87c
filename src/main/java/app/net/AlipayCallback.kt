/*
 * Implements PayLauncher so that both the pay and auth requests only write an error log; the
 * optional listener is stored and never called here.
 */
package app.net

import android.app.Activity
import android.util.Log

class AlipayCallback @JvmOverloads constructor(l: ResultCallback4? = null) : PayLauncher {
    val listener: ResultCallback4?

    /**
     * 支付
     */
    override fun startPay(activity: Activity, orderInfo: String) {
        Log.e("alipay", "==========无支付")
    }

    /**
     * 授权
     */
    override fun startAuth(activity: Activity, authInfo: String) {
        Log.e("alipay", "==========无授权")
    }

    init {
        listener = l
    }
}
