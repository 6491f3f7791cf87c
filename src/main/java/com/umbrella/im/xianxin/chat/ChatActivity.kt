package com.umbrella.im.xianxin.chat

import app.net.StatusBarActivity

/**
 * The chat with a friend or group named by the extras "targetId" and "targetType"; the chat
 * issue writes it out.
 */
class ChatActivity : StatusBarActivity()
