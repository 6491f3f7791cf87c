/*
 * Keeps a map from user id to SwitchAccount as one JSON string in preferences, mirrored in memory
 * and in a LiveData. Every change copies the map, applies the change, then writes the preferences
 * and posts the new bean, all under one lock. UserCache.init calls init here.
 */
package com.umbrella.im.xxcore.util

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson

/**
 * The accounts logged in on this device (for switching between them), kept in the app's
 * preferences. UserCache adds each account that logs in with a password.
 */
class AccountListCache private constructor() {
    private var prefs: SharedPreferences? = null
    private val gson = Gson()
    private var accounts = AccountListBean()
    private var bean = MutableLiveData<AccountListBean?>()

    fun init(context: Context) {
        prefs = context.getSharedPreferences("account_list", Context.MODE_PRIVATE)
        // Missing or absent JSON starts with an AccountListBean whose accountList is null, which
        // save treats as an empty map.
        accounts = prefs?.getString(KEY, null)?.let { gson.fromJson(it, AccountListBean::class.java) } ?: AccountListBean()
        // A new LiveData replaces the old one, so observers attached before init never see later
        // changes.
        bean = MutableLiveData(accounts)
    }

    fun getAccountListBeanLV(): LiveData<AccountListBean?> = bean

    fun saveAccount(account: SwitchAccount) {
        // A null activeUserId makes the lambda return without changing the map, but the unchanged
        // list is still written and posted. An existing id is replaced in place and keeps its
        // position in the LinkedHashMap.
        save { it[account.activeUserId ?: return@save] = account }
    }

    fun clearUserCacheByUserId(userId: String) {
        save { it.remove(userId) }
    }

    @Synchronized
    private fun save(change: (LinkedHashMap<String, SwitchAccount>) -> Unit) {
        // A copy, so the AccountListBean already posted to observers is never changed under them.
        val map = LinkedHashMap(accounts.accountList ?: emptyMap())
        change(map)
        accounts = AccountListBean(map)
        // apply writes in the background. Before init prefs is null, so only memory and the
        // LiveData change.
        prefs?.edit()?.putString(KEY, gson.toJson(accounts))?.apply()
        // postValue lets save run off the main thread; several quick saves may reach observers as
        // only the last value.
        bean.postValue(accounts)
    }

    companion object {
        private const val KEY = "accounts"

        @JvmStatic
        val instance: AccountListCache by lazy { AccountListCache() }
    }
}
