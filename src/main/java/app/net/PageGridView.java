/*
 * Shows emoji badge views in a five-column grid as wide as the screen, draws a 1dp light gray
 * border around each cell, and reports which badges are collected. setItems rebuilds the child
 * views and the items list together. Layout, drawing and measuring each recompute the same cell
 * geometry from the screen width and the item count.
 */
package app.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Pair;
import android.view.ViewGroup;

import com.valnezo.store.data.CollectionManager;

import java.util.ArrayList;

public class PageGridView extends ViewGroup {
    public final ArrayList<EmojiBadgeView> items = new ArrayList<>();
    public Paint borderPaint = new Paint();
    /**
     * Field initialisers run after super(context), so getContext() already works here.
     */
    public final float borderWidth = ScreenUtil.dpToPx(getContext(), 1.0F);

    public PageGridView(Context context) {
        super(context);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
        this.borderPaint.setColor(0xffd9d9d9);
    }

    // 每行5个格子，格子高度为宽度的0.8倍
    private void layoutItems() {
        // Cells are shifted by half a stroke so that borders, stroked centered on the cell edges,
        // stay inside the view.
        float line = this.borderWidth / 2;
        // On a 1080px screen with a 3px border, itemWidth is 215.4 and itemHeight 172.32. The cell
        // at row 1, column 2 spans l=round(432.3)=432, t=round(173.82)=174, r=round(647.7)=648,
        // b=round(346.14)=346.
        float itemWidth = (ScreenUtil.getScreenWidth(getContext()) - this.borderWidth) / 5F;
        float itemHeight = itemWidth * 0.8F;

        // The outer loop has no bound and ends only through the return once idx passes the last
        // item, so an empty list returns at once.
        for(int i = 0; ; ++i) {
            for(int j = 0; j < 5; ++j) {
                final int idx = i * 5 + j;
                if(idx >= this.items.size()) {
                    invalidate();
                    return;
                }
                int l = Math.round((float) j * itemWidth + line);
                int t = Math.round((float) i * itemHeight + line);
                int r = Math.round((float) (j + 1) * itemWidth + line);
                int b = Math.round((float) (i + 1) * itemHeight + line);
                this.items.get(idx).layout(l, t, r, b);
            }
        }
    }

    /**
     * Returns (type, keyword) pairs for collected badges only, and skips any whose emojiType maps
     * to no ItemType.
     */
    public ArrayList<Pair<CollectionManager.ItemType, String>> getSelectedItems() {
        ArrayList<Pair<CollectionManager.ItemType, String>> list = new ArrayList<>();
        for(EmojiBadgeView tv : this.items) {
            if(tv.isCollected()) {
                CollectionManager.ItemType type = CollectionManager.ItemType.fromValue(tv.item.emojiType);
                if(null != type) {
                    list.add(new Pair<>(type, tv.item.emoji.getKeyword()));
                }
            }
        }
        return list;
    }

    public void setItems(ArrayList<EmojiItem> list) {
        // Children and items are cleared and refilled together so item indexes match grid
        // positions; a null list leaves the grid empty.
        removeAllViews();
        this.items.clear();

        if(null != list) {
            for(EmojiItem item : list) {
                EmojiBadgeView tv = new EmojiBadgeView(getContext(), item);
                addView(tv);
                this.items.add(tv);
            }
        }
        layoutItems();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        float line = this.borderWidth / 2;
        float itemWidth = (ScreenUtil.getScreenWidth(getContext()) - this.borderWidth) / 5F;
        float itemHeight = itemWidth * 0.8F;
        // Borders are drawn before super.dispatchDraw, so the children are painted over them.
        for(int i = 0; ; ++i) {
            for(int j = 0; j < 5; ++j) {
                final int idx = i * 5 + j;
                if(idx >= this.items.size()) {
                    super.dispatchDraw(canvas);
                    return;
                }
                int l = Math.round((float) j * itemWidth + line);
                int t = Math.round((float) i * itemHeight + line);
                int r = Math.round((float) (j + 1) * itemWidth + line);
                int b = Math.round((float) (i + 1) * itemHeight + line);
                canvas.drawRect(l, t, r, b, this.borderPaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int width = ScreenUtil.getScreenWidth(getContext());
        // The height is rows times cell height plus one border, with rows = ceil(count × 0.2); the
        // given specs are ignored. For 7 items on a 1080px screen with a 3px border: 2 rows, 1080
        // × 0.16 × 2 = 345.6, plus 3 gives 349.
        int height = Math.round((float) width * 0.2F * 0.8F * (float) ((int) Math.ceil((float) this.items.size() * 0.2F)) + this.borderWidth);
        setMeasuredDimension(width, height);
    }
}
