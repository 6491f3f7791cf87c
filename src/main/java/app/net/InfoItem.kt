/*
 * Immutable value holding a title, a defaulted description and an InfoType.
 */
package app.net

import com.umbrella.im.xianxin.set.InfoType

data class InfoItem(val title: String, val desc: String = "", val type: InfoType)
