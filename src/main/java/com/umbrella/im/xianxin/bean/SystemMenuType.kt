/*
 * A plain enum: each constant names one settings entry and carries nothing more.
 */
package com.umbrella.im.xianxin.bean

/** The entries of the system settings menu. */
enum class SystemMenuType {
    MENU_MESSAGE_READ,
    MENU_XTTZ,
    MENU_WRMS,
    MENU_QCHC,
    MENU_QCJL,
    MENU_XSSZ
}
