package com.umbrella.im.xianxin.bean

/** A menu entry: its text, its icon (a bundled resource, or a URL when set) and what it opens. */
data class MenuItem(
    val name: String,
    val iconResId: Int,
    val type: MenuType,
    val iconUrl: String? = null
)
