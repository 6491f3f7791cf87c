/*
 * BillActivity matches item.type against these numbers; a number that matches none finds no entry.
 */
package com.umbrella.im.xianxin.util

/** The kinds of a wallet bill, by the type the server sends. */
enum class BillType(val type: Int) {
    WEBOX_RECHARGE(1),
    WEBOX_REDPACKET(2),
    WEBOX_TRANSFER(3),
    WEBOX_WITHHOLDING(4),
    WEBOX_REDPACKET_REFUND(5),
    WEBOX_TRANSFER_REFUND(6)
}
