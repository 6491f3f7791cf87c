package com.umbrella.im.xianxin.bean

/** What a menu entry does. */
enum class MenuType {
    TYPE_ADD_FRIEND,
    TYPE_CREATE_GROUP,
    TYPE_SCAN,
    TYPE_SQUARE_PUSH
}
