/*
 * Names which wallet action a code check is for, with no values attached.
 */
package com.umbrella.im.xianxin.util

/** What an SMS-code check of the wallet confirms. */
enum class NewPayValidateType {
    TYPE_ADD_BANK,
    TYPE_RECHARGE,
    TYPE_SEND_REDPACKET
}
