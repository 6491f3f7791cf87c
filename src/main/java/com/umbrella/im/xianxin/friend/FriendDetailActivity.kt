package com.umbrella.im.xianxin.friend

import app.net.StatusBarActivity
import com.shengns.xmgou.R

/**
 * A user's detail page, opened with the extra "userId" (and, from a group, "targetId" and
 * "targetType"): the user's profile, and for a friend the remark, blacklist, delete and chat.
 */
class FriendDetailActivity : StatusBarActivity() {

    override fun contentView(): Int = R.layout.activity_friend_detail
}
