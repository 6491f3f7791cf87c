/*
 * Names the account-and-security entries without attaching values or behaviour.
 */
package com.umbrella.im.xianxin.set

/** The entries of the account-and-security page. */
enum class InfoType {
    TYPE_BIND_WX,
    TYPE_BIND_ALIPAY,
    TYPE_CHANGE_PWD,
    TYPE_CHANGE_PHONE,
    TYPE_LOGOUT
}
