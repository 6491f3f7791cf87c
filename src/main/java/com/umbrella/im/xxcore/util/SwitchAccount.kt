package com.umbrella.im.xxcore.util

/** An account logged in on this device: whom it is, and the phone and password it logs in with. */
data class SwitchAccount(
    val activeUserId: String? = null,
    val phoneNo: String? = null,
    val password: String? = null,
    val nickName: String? = null,
    val headUrl: String? = null
)
