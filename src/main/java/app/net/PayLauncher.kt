/*
 * Both calls take the starting activity and an info string, and return nothing.
 */
package app.net

import android.app.Activity

/** Starts a payment or an authorization at a pay gateway's app. */
interface PayLauncher {
    fun startPay(activity: Activity, orderInfo: String)

    fun startAuth(activity: Activity, authInfo: String)
}
