/*
 * Supplies the floating image for a drag in a ListView. getView snapshots a row into a bitmap and
 * shows it in one reused ImageView, and recycleView releases that bitmap.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class ListItemImageProvider implements DragSortController.ImageProvider {

	public ListView listView;
	public Bitmap dragBitmap;
	public ImageView dragImage;
	public int backgroundColor = Color.WHITE;

	public ListItemImageProvider(ListView listView) {
		this.listView = listView;
	}

	public View getView(int position) {
		// Adds header rows and subtracts the first visible position. Example: position 5, one
		// header and first visible 3 gives child 3. An off-screen row yields null.
		View v = this.listView.getChildAt(position + this.listView.getHeaderViewsCount() - this.listView
				.getFirstVisiblePosition());
		if (v == null) {
			return null;
		}
		else {
			v.setPressed(false);
			v.setDrawingCacheEnabled(true);
			this.dragBitmap = Bitmap.createBitmap(v.getDrawingCache());
			v.setDrawingCacheEnabled(false);
			if (this.dragImage == null) {
				this.dragImage = new ImageView(this.listView.getContext());
			}

			this.dragImage.setBackgroundColor(this.backgroundColor);
			this.dragImage.setPadding(0, 0, 0, 0);
			this.dragImage.setImageBitmap(this.dragBitmap);
			this.dragImage.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));
			return this.dragImage;
		}
	}

	@Override
	public void onPositionChanged(View v, Point from, Point to) {
	}

	public void recycleView(View v) {
		((ImageView) v).setImageDrawable(null);
		// Only valid after getView has produced a bitmap.
		this.dragBitmap.recycle();
		this.dragBitmap = null;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

}
