package com.umbrella.im.xianxin.bean

/** A menu entry: its name, its icon and what it does. */
data class MenuItem(val name: String, val iconResId: Int, val type: MenuType)
