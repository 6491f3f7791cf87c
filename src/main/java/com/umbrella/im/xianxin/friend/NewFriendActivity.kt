package com.umbrella.im.xianxin.friend

import app.net.StatusBarActivity
import com.shengns.xmgou.R

/** The friend requests this user received, each to agree to or refuse. */
class NewFriendActivity : StatusBarActivity() {

    override fun contentView(): Int = R.layout.activity_new_friend
}
