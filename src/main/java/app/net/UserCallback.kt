/*
 * Callback that receives either a WXUser or a text message.
 */
package app.net

import com.umbrella.im.xianxin.bean.WXUser

interface UserCallback {
    fun onUser(user: WXUser)
    fun onMessage(message: String)
}
