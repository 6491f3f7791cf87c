/*
 * Shows picked pictures in a RecyclerView. A tap opens a gallery preview, and a picture is removed
 * by the delete icon or by a confirm dialog on long press. All of this works on the shared
 * pictures list: callers fill it, and binding reads it. Every removal mutates the list and then
 * calls notifyDataSetChanged so all rows are rebound. maxCount is only reported through
 * canAddMore.
 */
package app.net

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.PreViewBox
import com.umbrella.im.xianxin.bean.PreViewItem
import com.umbrella.im.xianxin.picture.PreViewGalleryActivity
import com.umbrella.im.xianxin.report.SelectorPictureAdapter

/**
 * 이미지들을 선택하고 정시하기 위한 adapter
 */
class PictureSelectAdapter(
    val activity: Activity,
    val maxCount: Int = 9,
    val imageMode: Int = 1,
    val showDelete: Boolean = false,
    val deleteIconRes: Int = R.mipmap.icon_pic_delete
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * The adapter reads this list by position, so an outside change shows only after a notify
     * call.
     */
    val pictures = mutableListOf<SelectorPictureAdapter.PictureItem>()

    private fun showDeleteDialog(picture: SelectorPictureAdapter.PictureItem) {
        DialogHelper.createDialog(
            activity,
            0,
            activity.getString(R.string.tip),
            activity.getString(R.string.delete_image_ok),
            activity.getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // Runs only from the confirm button's listener. The picture is removed by
                // equality, not by position, so it still works after other rows have shifted.
                pictures.remove(picture)
                notifyDataSetChanged()
            },
            activity.getString(R.string.cancel),
            null
        )
    }

    fun canAddMore() : Boolean{
        // With the default maxCount of 9, a list of 8 returns true and a list of 9 returns false.
        return pictures.size < maxCount
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val context = holder.itemView.context
        ImageLoader.setVisible(holder.itemView.findViewById(R.id.ivDelete),showDelete)
        holder.itemView.findViewById<ImageView>(R.id.ivDelete).setImageResource(deleteIconRes)
        val picture = pictures[position]
        // Uses primaryPath and falls back to secondaryPath only when the primary one is empty.
        val path = if (picture.primaryPath().isNotEmpty()) picture.primaryPath() else picture.secondaryPath()
        ImageLoader.loadPicture(holder.itemView.findViewById(R.id.ivPicture),path,imageMode)
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Drops pictures whose two paths are both empty, then starts the preview at the
                // tapped position.
                val PreViewItems = pictures.mapNotNullTo(ArrayList<PreViewItem>()) {
                    val data = if (it.primaryPath().isNotEmpty()) it.primaryPath() else it.secondaryPath()
                    if (data.isNotEmpty()) PreViewItem(data, 1) else null
                }
                context.startActivity(Intent(context, PreViewGalleryActivity::class.java).apply {
                    putExtra("preViewBox", PreViewBox(PreViewItems, position))
                })
            }
        })
        holder.itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                pictures.remove(picture)
                notifyDataSetChanged()
            }
        })
        // Returning true consumes the long press, so the tap preview does not also fire.
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View): Boolean {
                showDeleteDialog(picture)
                return true
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_selector_picture, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return pictures.size
    }
}
