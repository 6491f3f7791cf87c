/*
 * Builds one group-avatar bitmap from up to nine image URLs. computeGridCells lays out square
 * cells centred on a canvas of the given size and pulls partial top rows toward the middle.
 * combineBitmaps pairs each URL with a cell, loads every image at its cell size with a fallback,
 * and draws all of them onto one canvas in an Observable chain that emits a single bitmap.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.umbrella.im.xxcore.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MergeBitmapUtil {
    /**
     * One square tile: its position on the combined canvas, the URL it shows, and the bitmap
     * loaded for it.
     */
    public static class GridCell {
        public int left;
        public int top;
        public int width;
        public int height;
        public String url;
        public Bitmap bitmap;
    }

    /**
     * 计算合并图片中每张小图的位置和大小
     *
     * @param combineW 合并图片的宽度
     * @param combineH 合并图片的高度
     * @param size     小图数量
     * @return 每张小图的格子
     **/
    public static List<GridCell> computeGridCells(int combineW, int combineH, int size) {
        // Sizes outside 2 to 9, including 0 and 1, keep a single full-width cell.
        int row = 1;
        int line = 1;
        switch (size) {
            case 2:
                row = 1;
                line = 2;
                break;
            case 3:
            case 4:
                row = 2;
                line = 2;
                break;
            case 5:
            case 6:
                row = 2;
                line = 3;
                break;
            case 7:
            case 8:
            case 9:
                row = 3;
                line = 3;
                break;
        }
        int padding = 10;
        int itemWidth = (combineW - (line + 1) * padding) / line;
        // Cells are square, so the block height uses itemWidth, and beginHeight centres the block
        // vertically.
        int beginHeight = (combineH - itemWidth * row - (row -1) * padding) / 2;

        List<GridCell> list = new LinkedList<>();
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < line; j++) {
                GridCell cell = new GridCell();
                cell.left = padding + j * (itemWidth + padding);
                cell.top = beginHeight + i * (itemWidth + padding);
                cell.width = itemWidth;
                cell.height = itemWidth;
                list.add(cell);
            }
        }
        // The list is in row order, so dropping leading cells leaves a short top row. Its lefts
        // are then centred between the columns below. For size 3 with 300 wide, the lone top cell
        // gets left (10 + 155) / 2 = 82. For size 7, it gets the middle column's left.
        switch (size) {
            case 3:
                list.remove(0);
                list.get(0).left = (list.get(1).left + list.get(2).left) / 2;
                break;
            case 5:
                list.remove(0);
                list.get(0).left = (list.get(3).left + list.get(2).left) / 2;
                list.get(1).left = (list.get(1).left + list.get(3).left) / 2;
                break;
            case 7:
                list.remove(0);
                list.remove(0);
                list.get(0).left = (list.get(1).left + list.get(2).left + list.get(3).left) / 3;
                break;
            case 8:
                list.remove(0);
                list.get(0).left = (list.get(2).left + list.get(3).left) / 2;
                list.get(1).left = (list.get(3).left + list.get(4).left) / 2;
                break;
            default:
                break;
        }

        return list;
    }


    /**
     * Throws on a null or empty list. The Glide get() blocks for each image, so the chain has to
     * run where blocking is allowed.
     */
    public static Observable<Bitmap> combineBitmaps(Context context, final int combineW, final int combineH,
                                                    final List<String> bitmapUrlArr) {
        if (null == bitmapUrlArr || bitmapUrlArr.size() == 0) {
            throw new RuntimeException("Combine_Bitmap {@link combineBitmap(int, int, bitmaps)}, bitmaps is null,or bitmaps array length is 0 ");
        }
        int size = (bitmapUrlArr.size() > 9) ? 9 : bitmapUrlArr.size();
        final List<GridCell> cells = computeGridCells(combineW, combineH, size);
        // zip stops at the shorter source, so URLs beyond the cell count (more than nine) are
        // dropped.
        return Observable.zip(Observable.fromIterable(bitmapUrlArr), Observable.fromIterable(cells),
                        (s, c) -> {
                            c.url = s;
                            return c;
                        })
                .map(c -> {
                    try {
                        c.bitmap = Glide.with(context).asBitmap().apply(new ImageOptions()
                                        .transform(new CenterCrop(), new RoundedCorners(6))
                                        .placeholder(R.mipmap.head_defaul)
                                        .error(R.mipmap.head_defaul))
                                .load(c.url)
                                .submit(c.width, c.height)
                                .get();
                    } catch (Exception e) {
                        // A failed load falls back to the default head resource decoded at the
                        // cell size, so every cell has a bitmap to draw.
                        c.bitmap = BitmapUtils.decodeSampledResource(R.mipmap.head_defaul, c.width, c.height);
                        AudioLogger.INSTANCE.debug("MergeBitmapUtil", "download icon ：" + "[" + c.url + "] error ");
                    }
                    return c;
                })
                .<List<GridCell>>collect(ArrayList::new, List::add)
                .map(list -> {
                    // The canvas is filled with the background colour first, so the padding
                    // between tiles shows that colour.
                    Bitmap combineBitmap = Bitmap.createBitmap(combineW, combineH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(combineBitmap);
                    canvas.drawColor(ResourceUtil.getColor(R.color.base_colorE5E5E5));
                    for (int i = 0; i < list.size(); i++) {
                        GridCell cell = list.get(i);
                        canvas.drawBitmap(cell.bitmap, cell.left, cell.top, null);
                    }
                    canvas.save();
                    canvas.restore();
                    return combineBitmap;
                })
                .toObservable();
    }

}
