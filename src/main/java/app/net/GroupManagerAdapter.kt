/*
 * Binds group menu rows into one of six layouts and fills each row's title, value, description,
 * images and switch from a GroupMenuItem. The init block registers every type constant with its
 * layout before any row is bound, and convert then branches on layoutType. Some GroupMenuItem
 * fields are reused beyond their names: minCount can carry a title color, maxCount a drawable
 * resource and iconRes a pixel size. When the user toggles a switch, the change is reported
 * through listener with the row's data position.
 */
package app.net

import android.content.Context
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R

/**
 * 群聊管理
 */
internal class GroupManagerAdapter :
    BaseMultiItemQuickAdapter<GroupMenuItem, BaseViewHolder>(null) {
    /**
     * Receives switch changes as (data position, new checked state); while null, toggles are not
     * reported.
     */
    var listener: IntBooleanListener? = null
    /**
     * Color resource for the titles of rows whose minCount is -1; it is resolved with
     * ContextCompat.getColor at bind time.
     */
    var titleColor = R.color.color_333333

    init {
        addItemType(TYPE_TEXT, R.layout.item_group_manager_text)
        addItemType(TYPE_IMAGE, R.layout.item_group_manager_image)
        addItemType(TYPE_IMAGE_OTHER, R.layout.item_group_manager_image_other)
        addItemType(TYPE_SWITCH, R.layout.item_group_manager_switch)
        addItemType(TYPE_CLICK, R.layout.item_group_manager_click)
        addItemType(TYPE_BUTTON, R.layout.item_group_manager_btn)
    }

    override fun convert(helper: BaseViewHolder, item: GroupMenuItem) {
        val context = helper.itemView.context
        // A minCount of -1 selects titleColor; any other value is used directly as a color int, so
        // 0xFFFF0000.toInt() gives red text.
        helper.setText(R.id.tvTitle, item.title).setTextColor(
            R.id.tvTitle,
            if (item.minCount == -1) ContextCompat.getColor(
                context,
                titleColor
            ) else item.minCount
        )
        when (item.layoutType) {
            TYPE_TEXT -> {
                helper.setText(R.id.tvValue, item.value)
                helper.setText(R.id.tvDesc, item.description).setGone(R.id.tvDesc, item.description.isNullOrEmpty())
                // The right arrow appears only on enabled items; resource id 0 clears that
                // drawable.
                helper.itemView.findViewById<TextView>(R.id.tvValue).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, if (item.isEnabled
                    ) R.mipmap.go_right else 0, 0
                )
            }
            TYPE_IMAGE -> {
                // A non-empty value is loaded as an image URL; otherwise maxCount is loaded as a
                // local resource.
                if (item.value.isNotEmpty()) {
                    ImageLoader.loadUrl(
                        helper.itemView.findViewById(R.id.ivImage),
                        item.value
                    )
                } else {
                    ImageLoader.loadResource(
                        helper.itemView.findViewById(R.id.ivImage),
                        item.maxCount
                    )
                }
                val layoutParams: ViewGroup.LayoutParams =
                    helper.itemView.findViewById<ImageView>(R.id.ivImage).layoutParams
                // A positive iconRes sets both width and height in pixels; zero or a negative
                // value falls back to a 30dp square.
                if (item.iconRes > 0) {
                    layoutParams.width = item.iconRes
                    layoutParams.height = item.iconRes
                } else {
                    layoutParams.width = ScreenUtils.dp2px(30f)
                    layoutParams.height = ScreenUtils.dp2px(30f)
                }
                helper.setText(R.id.tvDesc, item.description).setGone(R.id.tvDesc, item.description.isNullOrEmpty())
                helper.setImageResource(
                    R.id.ivClickAble,
                    if (item.isEnabled) R.mipmap.go_right else 0
                )
            }
            TYPE_SWITCH -> {
                val switchCode = helper.itemView.findViewById<Switch>(R.id.switchCode)
                // Only the exact string "true" checks the switch; anything else, including "TRUE",
                // leaves it off.
                switchCode.isChecked = item.value == "true"
                helper.setText(R.id.tvDesc, item.description).setGone(R.id.tvDesc, item.description.isNullOrEmpty())
                helper.itemView.findViewById<Switch>(R.id.switchCode)
                    .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                        if (buttonView.isPressed) {
                            listener?.onValueChanged(
                                helper.adapterPosition - headerLayoutCount,
                                isChecked
                            )
                        }
                    }
            }
            TYPE_CLICK -> {
                helper.setText(R.id.tvClick, item.value)
                helper.setText(R.id.tvDesc, item.description).setGone(R.id.tvDesc, item.description.isNullOrEmpty())
            }
            TYPE_BUTTON -> {
                // maxCount serves as the resource id of the title's left drawable.
                helper.itemView.findViewById<TextView>(R.id.tvTitle)
                    .setCompoundDrawablesWithIntrinsicBounds(item.maxCount, 0, 0, 0)
            }
            // Loads and sizes the image the same way as TYPE_IMAGE, but into ivHeadImg and without
            // the clickable arrow.
            TYPE_IMAGE_OTHER -> {
                if (item.value.isNotEmpty()) {
                    ImageLoader.loadUrl(
                        helper.itemView.findViewById(R.id.ivHeadImg),
                        item.value
                    )
                } else {
                    ImageLoader.loadResource(
                        helper.itemView.findViewById(R.id.ivHeadImg),
                        item.maxCount
                    )
                }
                val layoutParams: ViewGroup.LayoutParams =
                    helper.itemView.findViewById<ImageView>(R.id.ivHeadImg).layoutParams
                if (item.iconRes > 0) {
                    layoutParams.width = item.iconRes
                    layoutParams.height = item.iconRes
                } else {
                    layoutParams.width = ScreenUtils.dp2px(30f)
                    layoutParams.height = ScreenUtils.dp2px(30f)
                }
                helper.setText(R.id.tvDesc, item.description).setGone(R.id.tvDesc, item.description.isNullOrEmpty())
            }
            else -> {}
        }
    }

    /**
     * Layout types, each registered with its layout in init and matched against layoutType in
     * convert.
     */
    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_IMAGE = 1
        const val TYPE_SWITCH = 2
        const val TYPE_CLICK = 3
        const val TYPE_BUTTON = 4
        const val TYPE_IMAGE_OTHER = 5
    }
}
