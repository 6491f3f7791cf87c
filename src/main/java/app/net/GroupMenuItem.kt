package app.net

import com.umbrella.im.xianxin.util.GroupMenuEnum

/**
 * layoutType doubles as the adapter item type. value is the only field that can change after
 * construction.
 */
class GroupMenuItem(
    val category: GroupMenuEnum,  // 分类标识
    val title: String,            // 标题
    val layoutType: Int,          // 条目类型
    var value: String = "",       // 当前值
    val desc: String = "",        // 描述
    val maxCount: Int = 0,        // 最大数量
    val minCount: Int = -1,       // 最小数量
    val iconRes: Int = -1,        // 图标资源
    val enabled: Boolean = true   // 是否启用
) : MultiTypeItem {
    override fun getItemType(): Int = layoutType
}
