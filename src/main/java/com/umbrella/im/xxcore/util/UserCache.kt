/*
 * Holds the current ActiveUser in memory and as Gson JSON in preferences; init reloads it and then
 * initialises AccountListCache. saveUser is the only way to replace the user, and Net reads the
 * token from user on every request.
 */
package com.umbrella.im.xxcore.util

import android.content.Context
import android.content.SharedPreferences
import app.net.ActiveUser
import com.google.gson.Gson

/**
 * The logged-in user, kept in the app's preferences so it outlives the process. Before init or a
 * login, user is an empty ActiveUser.
 */
class UserCache private constructor() {
    private var prefs: SharedPreferences? = null
    private val gson = Gson()
    private var current: ActiveUser? = null

    fun init(context: Context) {
        prefs = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE)
        // With nothing stored, current stays null and user turns it into a fresh ActiveUser.
        current = prefs?.getString(KEY_USER, null)?.let { gson.fromJson(it, ActiveUser::class.java) }
        AccountListCache.instance.init(context)
    }

    val user: ActiveUser
        get() = current ?: ActiveUser().also { current = it }

    fun getUserInfo(): ActiveUser = user

    fun saveUser(user: ActiveUser?) {
        saveUser(user, false, null)
    }

    /**
     * reset: the login only checked an account, so the current user stays. A login with a
     * password (pwd) is kept in the device's account list, for switching to it later.
     */
    fun saveUser(user: ActiveUser?, reset: Boolean, pwd: String?) {
        // The account list is updated even when reset is true, as long as both a user and a pwd
        // are given.
        if (user != null && pwd != null) {
            AccountListCache.instance.saveAccount(SwitchAccount(user.userIdString, user.phoneNo, pwd, user.nickName, user.headUrl))
        }
        // A null user leaves the current user unchanged.
        if (user == null || reset) return
        current = user
        // apply writes in the background. Before init prefs is null, so the user lives only in
        // memory.
        prefs?.edit()?.putString(KEY_USER, gson.toJson(user))?.apply()
    }

    companion object {
        private const val KEY_USER = "user"

        private val cache by lazy { UserCache() }

        val instance: UserCache
            @JvmName("instance") get() = cache

        @JvmStatic
        fun getInstance(): UserCache = cache
    }
}
