/*
 * Saves the phone number from a login response under the MMKV key lastUsername. A null body or
 * number is stored as an empty string, and a silent saver stores nothing.
 */
package app.net

import com.tencent.mmkv.MMKV
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class LoginUsernameSaver(private val silent: Boolean) : Consumer<BaseNetBean<UserInfo>> {
    override fun accept(userInfoBaseNetBean: BaseNetBean<UserInfo>) {
        if (silent) return

        val username = userInfoBaseNetBean.body?.phoneNo ?: ""
        val mmKV = MMKV.defaultMMKV()
        mmKV.encode("lastUsername", username)
    }
}
