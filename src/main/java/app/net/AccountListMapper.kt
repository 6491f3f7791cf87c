/*
 * Builds the account-switch list from the cached account map. A null or empty map gives null.
 * Entries are read in the map's key order, skipping null values: the entry whose activeUserId
 * matches the logged-in user goes to index 0, and the others are appended. A blank SwitchAccount
 * is then added only while the list holds fewer than 50 items.
 */
package app.net

import androidx.arch.core.util.Function
import com.umbrella.im.xxcore.util.AccountListBean
import com.umbrella.im.xxcore.util.SwitchAccount
import com.umbrella.im.xxcore.util.UserCache

/**
 * 当前用户的账号排在最前面，末尾加入一个空项
 */
object AccountListMapper : Function<AccountListBean?, List<SwitchAccount>?> {

    override fun apply(bean: AccountListBean?): List<SwitchAccount>? {
        val accountList = bean?.accountList
        if (accountList == null || accountList.isEmpty()) {
            return null
        }
        val retList = arrayListOf<SwitchAccount>()
        for (key in accountList.keys) {
            val act = accountList[key]
            if (act != null) {
                if (act.activeUserId == UserCache.instance.user.userIdString) {
                    // If more than one entry matches, the last one read ends up first, because
                    // each insert at 0 pushes the earlier ones down.
                    retList.add(0, act)
                } else {
                    retList.add(act)
                }
            }
        }

        // 加入一个空项
        if (retList.size < 50) {
            val item = SwitchAccount()
            retList.add(item)
        }
        return retList
    }

}
