/*
 * dragPosition holds the drag state. onInterceptTouchEvent sets it when a press lands on a row's
 * handle and claims the gesture. onTouchEvent then reports each row change to the listener and
 * clears the state when the finger lifts. Other presses, and all presses while dragging is off,
 * get normal ListView handling.
 */
package app.net;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows are dragged into a new order by their handle (the child view with the id given
 * to the constructor). While a row is dragged, each time the finger reaches another row the
 * listener is told to move the dragged row there.
 */
public class SortData extends ListView {

    /** Moves the row at from to to. */
    public interface SortListener {
        void onDrop(int from, int to);
    }

    private final int handleId;
    private final Rect handleRect = new Rect();
    private SortListener listener;
    /**
     * False until setDragEnabled(true), so by default rows only scroll.
     */
    private boolean dragEnabled;
    /**
     * The adapter position of the dragged row, or INVALID_POSITION when no drag is under way.
     */
    private int dragPosition = INVALID_POSITION;

    public SortData(Context context, int handleId) {
        super(context);
        this.handleId = handleId;
    }

    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dragEnabled && event.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            // getChildAt takes an index among the visible children, so the first visible position
            // is subtracted: position 12 with 10 first visible is child 2.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            View handle = row == null ? null : row.findViewById(handleId);
            if (handle != null) {
                handle.getHitRect(handleRect);
                // The hit rect is in the row's coordinates, so the touch point is shifted by the
                // row's left and top before the test.
                if (handleRect.contains((int) event.getX() - row.getLeft(), (int) event.getY() - row.getTop())) {
                    dragPosition = position;
                    // Returning true takes the gesture from the rows and from scrolling, so the
                    // following events arrive at onTouchEvent.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                // Fires only when the finger is over a different row; with no listener, the drag
                // position is not advanced either.
                if (position != INVALID_POSITION && position != dragPosition && listener != null) {
                    listener.onDrop(dragPosition, position);
                    // Follows the row to its new place, so the next move is reported from there:
                    // dragging row 2 over rows 3 and 4 gives onDrop(2,3), then onDrop(3,4).
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
            default:
                break;
        }
        // Every event of a drag is consumed, so the list does not scroll while a row is being
        // dragged.
        return true;
    }
}
