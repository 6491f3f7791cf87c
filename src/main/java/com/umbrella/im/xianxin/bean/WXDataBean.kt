package com.umbrella.im.xianxin.bean

/**
 * WeChat's reply to an authorization code (sns/oauth2/access_token). A refusal ({errcode, errmsg})
 * leaves both null, so the user-info request fails and the sign-in takes its error path.
 */
class WXDataBean(
    var access_token: String,
    var openid: String
)
