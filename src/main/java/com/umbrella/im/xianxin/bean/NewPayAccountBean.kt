/*
 * The card list is null until a reply fills it, not an empty list.
 */
package com.umbrella.im.xianxin.bean

/** The user's wallet account: the bank cards bound to it. */
class NewPayAccountBean {
    var bindCardAgrNoList: List<BankCard>? = null
}
