package com.umbrella.im.xianxin.bean

import java.io.Serializable

/** WeChat's user info (sns/userinfo): the account's openid, nickname and avatar URL. */
class WXUser(
    var openid: String = "",
    var nickname: String = "",
    var headimgurl: String = ""
) : Serializable
