/*
 * Open state is a flag plus a translation of child 0: setOpen moves that child left by child 1's
 * width or back to zero. The listener hears a fixed sequence of calls around each change.
 */
package com.umbrella.im.xxcore.ui.swipe

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A row whose first child slides left to show the second (its menu) when the row is opened;
 * the listener hears each opening and closing.
 */
class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface SwipeListener {
        fun onStartDrag(layout: SwipeLayout?)
        fun onEndDrag(layout: SwipeLayout?)
        fun onOpenOther(layout: SwipeLayout?)
        fun onClosed(layout: SwipeLayout?)
        fun onOpened(layout: SwipeLayout?)
    }

    var swipeListener: SwipeListener? = null
    var isOpen = false
        private set

    fun setOpen(open: Boolean) {
        // Asking for the current state again does nothing and fires no callbacks.
        if (open == isOpen) return
        // Fires before the flag and position change, which gives the listener a chance to close
        // other open rows first.
        if (open) swipeListener?.onOpenOther(this)
        isOpen = open
        // The menu's width is read at call time. Before layout it is 0, so the row stays in place
        // even though isOpen becomes true; a missing second child also gives 0.
        getChildAt(0)?.translationX = if (open) -(getChildAt(1)?.width ?: 0).toFloat() else 0f
        if (open) swipeListener?.onOpened(this) else swipeListener?.onClosed(this)
    }

    fun close() = setOpen(false)
}
