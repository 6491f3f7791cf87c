/*
 * Describes one row of a group menu list as a multi-type adapter entity; the adapter picks the row
 * layout from itemType, which just returns layoutType.
 */
package app.net

import com.umbrella.im.xianxin.util.GroupMenuEnum
import com.chad.library.adapter.base.entity.MultiItemEntity as MultiTypeItem

class GroupMenuItem(
    val category: GroupMenuEnum,  // 分类标识
    val title: String,            // 标题
    val layoutType: Int,          // 条目类型
    var value: String = "",       // 当前值
    val description: String = "", // 描述
    val maxCount: Int = 0,        // 最大数量
    val minCount: Int = -1,       // 最小数量
    val iconRes: Int = -1,        // 图标资源
    val isEnabled: Boolean = true // 是否启用
) : MultiTypeItem {
    override val itemType: Int get() = layoutType
}
