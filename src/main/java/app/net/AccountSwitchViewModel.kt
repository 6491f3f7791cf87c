/*
 * Exposes the cached account list as LiveData run through AccountListMapper, so each cache
 * emission arrives ordered and padded. Clearing a user's cache calls the same cache singleton
 * directly.
 */
package app.net

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.umbrella.im.xxcore.util.AccountListCache
import com.umbrella.im.xxcore.util.SwitchAccount

/**
 * 账号切换
 */
class AccountSwitchViewModel : BaseViewModel() {

    /**
     * app记录的账号列表
     */
    val switchAccounts: LiveData<List<SwitchAccount>?> = Transformations.map(
        AccountListCache.instance.getAccountListBeanLV(),
        AccountListMapper
    )

    /**
     * 清除指定用户的缓存
     */
    fun clearUserCache(userId: String) {
        AccountListCache.instance.clearUserCacheByUserId(userId)
    }
}
