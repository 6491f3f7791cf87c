/*
 * All three fields are nullable and stay null until a reply sets them.
 */
package com.umbrella.im.xianxin.bean

/** A user found by phone number (user/selectUser). */
class SearchUserBean {
    var userId: String? = null
    var nickName: String? = null
    var headUrl: String? = null
}
