package com.umbrella.im.xianxin.friend

import app.net.StatusBarActivity

/**
 * A user's detail page, opened with the extra "userId" (and, from a group, "targetId" and
 * "targetType"); the friends issue writes it out.
 */
class FriendDetailActivity : StatusBarActivity()
