/*
 * A plain enum with no fields. Each entry is told apart by its constant alone, and ordinal()
 * follows the declaration order.
 */
package com.umbrella.im.xianxin.bean

/** The entries of the "Me" menu and of the main "+" menu. */
enum class MenuType {
    TYPE_COLLECT,
    TYPE_PRIVACY,
    TYPE_SET,
    TYPE_DISTUB,
    TYPE_SAFE,
    TYPE_ABOUT,
    TYPE_HELP,
    TYPE_CODE,
    TYPE_REAL_AUTH,
    TYPE_DOWNLOAD_ADDRESS,
    TYPE_PUBLIC_GOODS,
    TYPE_ADDRESS_MANAGER,
    TYPE_FEEDBACK,
    TYPE_LOGOUT,
    TYPE_CONTACT_CUSTOMER,
    TYPE_SWITCH_ACCOUNT,
    TYPE_ADD_FRIEND,
    TYPE_CREATE_GROUP,
    TYPE_SCAN,
    TYPE_SQUARE_PUSH
}
