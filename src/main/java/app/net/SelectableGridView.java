/*
 * A GridView that reports which cell a finger moves over during a drag selection. ACTION_DOWN
 * records the touched cell, and startSelection turns selecting on and stops parents from
 * intercepting the gesture. Each move then reports a change of cell to the listener. Up or cancel
 * ends the selection and reports INVALID_POSITION.
 */
package app.net;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

public class SelectableGridView extends GridView {
	public interface OnPositionChangedListener {
		void onPositionChanged(int position);
	}

	public int downX = -1;
	public int downY = -1;
	public boolean selecting = false;
	public int activePointerId = -1;
	public int lastPosition;
	public boolean selectionEnabled = true;
	public OnPositionChangedListener listener;

	private void resetSelection() {
		selecting = false;
		if (listener != null) {
			listener.onPositionChanged(AdapterView.INVALID_POSITION);
		}
	}

	public SelectableGridView(Context paramContext) {
		super(paramContext);
	}

	public void startSelection(int index) {
		if (!isSelectionEnabled())
			return;
		requestDisallowInterceptTouchEvent(true);
		selecting = true;
	}

	public void setListener(OnPositionChangedListener listener) {
		this.listener = listener;
	}

	public boolean isSelectionEnabled() {
		return selectionEnabled;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height lets the grid take the height its rows need instead of the
		// height the parent offers.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Masking with 0xff drops the pointer index bits, so events from extra fingers arrive as
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (ev.getAction() & 0xff) {
		case MotionEvent.ACTION_DOWN: {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			activePointerId = ev.getPointerId(0);
			if (isEnabled() == true) {
				// Layout is refreshed first so that pointToPosition maps the touch against current
				// child positions. A disabled view returns false without passing the event to
				// GridView.
				layoutChildren();

				lastPosition = pointToPosition(downX, downY);
			} else if (isEnabled() == false)
				return false;
		}
			break;
		case MotionEvent.ACTION_UP: {
			resetSelection();
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			resetSelection();
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			if (activePointerId != -1) {
				downX = (int) ev.getX();
				downY = (int) ev.getY();
				int currentPosition = pointToPosition(downX, downY);
				// Only reported while a selection is active and when the finger enters a different
				// cell. Gaps between cells report INVALID_POSITION.
				if (selecting == true && currentPosition != lastPosition) {
					lastPosition = currentPosition;
					if (listener != null) {
						listener.onPositionChanged(currentPosition);
					}
				}

			}
		}

		// Every event except a down on a disabled view still reaches GridView's own handling.
		return super.onTouchEvent(ev);
	}
}
