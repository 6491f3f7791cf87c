package com.umbrella.im.db.bean

import com.google.gson.Gson
import com.umbrella.im.db.table.XMMessage

/**
 * The message as the IM server takes it, the JSON SocketManager emits.
 */
fun XMMessage.toSocketJson(): String = Gson().toJson(this)
