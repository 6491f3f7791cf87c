/*
 * Contract with three callbacks taking view holders and positions: dismissing an item, moving one
 * item onto another, clearing an item.
 */
package app.net;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于设置可拖动item的接口
 */
public interface ItemTouchListener {

    void onItemDismiss(RecyclerView.ViewHolder viewHolder, int position);

    void onItemMove(RecyclerView.ViewHolder fromHolder, int fromPosition, RecyclerView.ViewHolder toHolder, int toPosition);

    void onItemClear(RecyclerView.ViewHolder viewHolder, int position);
}
