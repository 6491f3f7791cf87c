/*
 * Draws a selectable square icon view. It paints its whole area in a normal or selected color from
 * one static provider shared by every instance, then draws a square icon at an offset computed in
 * onLayout. The icon is set either directly through setIconDrawable or by name through setIcon,
 * which loads it from assets or as a GIF drawable.
 */
package app.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

public class SelectableIconView extends View {

	public static ColorProvider sColorProvider;

	public final Paint paint = new Paint();
	/**
	 * Fixed at 28dp converted to pixels; onDraw uses it for both width and height, so the icon is
	 * always square.
	 */
	public final float iconSize;

	/**
	 * These offsets stay 0 until the first layout with changed bounds.
	 */
	public int iconTop = 0;
	public int iconLeft = 0;

	public boolean isContextIcon = true;
	public String iconName;
	public Drawable iconDrawable;

	public SelectableIconView(Context context){
		super(context);

		iconSize = ScreenUtil.dpToPx(context, 28f);
	}

	public static void setColorProvider(ColorProvider provider){
		sColorProvider = provider;
	}

	public void setIconDrawable(Drawable drawable){
		iconDrawable = drawable;
		isContextIcon = false;
		// Clearing the name keeps a later setIcon with a non-null name from matching it and
		// skipping the load.
		iconName = null;
	}

	public void setIcon(boolean isContextIcon, String iconName){
		// Skip reloading when the same icon is already shown
		if(iconDrawable != null){
			if(!this.isContextIcon){
				if(iconDrawable instanceof GifImageDrawable){
					GifImageDrawable gifDrawable = (GifImageDrawable) iconDrawable;

					if(TextUtils.equals(iconName, this.iconName) && !gifDrawable.isLoading()){
						return;
					}

					// A GIF that differs or is still loading is stopped before it is replaced.
					gifDrawable.setRunning(false);
				}
			}else if(TextUtils.equals(iconName, this.iconName)){
				return;
			}
		}

		if(isContextIcon){
			this.iconName = iconName;
			iconDrawable = AssetDrawable.load(getContext(), iconName);
		}else{
			this.iconName = iconName;
			iconDrawable = GifImageDrawable.create(iconName, getResources(), true, null, true, null, null);

			if(iconDrawable != null){
				// The weak reference lets the drawable trigger redraws without keeping this view
				// reachable.
				iconDrawable.setCallback(new WeakViewCallback(this));
			}
		}

		// This is assigned last because the early-return checks above must compare against the
		// previous source type.
		this.isContextIcon = isContextIcon;
	}

	@Override
	public void onDraw(Canvas canvas){
		if(sColorProvider != null){
			if(isSelected()){
				paint.setColor(sColorProvider.getSelectedColor());
			}else{
				paint.setColor(sColorProvider.getNormalColor());
			}

			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}

		if(iconDrawable != null){
			int iconSize = Math.round(this.iconSize);

			canvas.save();
			canvas.translate(iconLeft, iconTop);

			// The bounds are reset on every draw, so the translate alone decides where the icon
			// appears.
			iconDrawable.setBounds(0, 0, iconSize, iconSize);
			iconDrawable.draw(canvas);

			canvas.restore();
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom){
		if(changed){
			// For example, with a height of 100px and an iconSize of 84px, the offset is (100 -
			// 84) / 2 = 8.
			iconTop = Math.round((bottom - top - iconSize) / 2f);
			iconLeft = Math.round((right - left - iconSize) / 2f);
		}
	}

	public static class WeakViewCallback implements Drawable.Callback {

		public final WeakReference<SelectableIconView> viewRef;

		public WeakViewCallback(SelectableIconView view){
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void invalidateDrawable(Drawable drawable){
			SelectableIconView view = viewRef.get();

			if(view != null){
				view.invalidate();
			}
		}

		/**
		 * Scheduling requests are ignored, so only invalidateDrawable reaches the view.
		 */
		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when){}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what){}
	}

	public interface ColorProvider {

		int getNormalColor();

		int getSelectedColor();
	}
}
