/*
 * Defaults to 0, so a missing flag reads as no pay password set.
 */
package com.umbrella.im.xianxin.bean

/** Whether the user has a pay password: isSetPwd 1 when set. */
class PayPwdBean {
    var isSetPwd: Int = 0
}
