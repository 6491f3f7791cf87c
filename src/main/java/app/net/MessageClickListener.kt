/*
 * Lets each message row reach the chat screen's listeners and modes without referring to the
 * screen itself. The nullable getters may return no listener, so a row must cope with null there,
 * while the red packet and reedit listeners and both mode flags are declared non-null.
 */
package app.net

import android.view.View

/**
 * What the chat screen hands each message row: the shared listeners of its views (the row's
 * position and message reach them through the view tags), the screen's modes, and the reporter of
 * read messages.
 */
interface MessageClickListener {
    fun getContentClickListener(): View.OnClickListener?
    fun getContentLongClickListener(): View.OnLongClickListener?
    fun getLongClickListener(): View.OnLongClickListener?
    fun getHeaderClickListener(): View.OnClickListener?
    fun getHeaderLongClickListener(): View.OnLongClickListener?
    fun getCheckBoxClickListener(): View.OnClickListener?
    fun getSendStateClickListener(): View.OnClickListener?
    fun getRedPacketListener(): View.OnClickListener
    fun getReeditListener(): View.OnClickListener
    fun isSelectMode(): Boolean
    fun isShowSenderName(): Boolean
    fun getMessageEmitter(): ReadStatusReporter?
}
