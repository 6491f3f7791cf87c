package com.umbrella.im.xianxin.bean

/** WeChat's reply to an authorization code (sns/oauth2/access_token). */
class WXDataBean(
    var access_token: String = "",
    var openid: String = ""
)
