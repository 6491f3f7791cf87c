/*
 * Keeps a sliding window of item views over a list of items while the content is scrolled by pixel
 * deltas. Each item's extent comes from computeItemOffset, which asks the item for two numbers
 * through onResult. scrollBy clamps the delta, shifts all edge positions and moves views out of
 * activeItems into recycledItems as they leave either end. It then fills the window from the pool
 * or createItemView. lowIndex and highIndex bound the window, and the values -1 and the item count
 * act as sentinels past each end.
 */
package app.net;

import java.util.LinkedList;
import java.util.List;

/**
 * The abstract {@code ItemScroller} class represents animation view scrolling
 * behavior for a collection of items.
 */
public abstract class ItemScroller<I extends IntArrayCallback, E extends PositionTracker<I>> {
  public int viewWidth = 0;
  public int spacing = 0;
  public int visibleCount = 1;
  public int paddingStart = 0;
  public int paddingEnd = 0;
  public int offset = 0;

  public List<I> items;
  public int position;

  public final LinkedList<E> activeItems = new LinkedList<>();
  public final LinkedList<E> recycledItems = new LinkedList<>();

  public float slack = 0.0f;
  public float endPos = 0.0f;
  public float startPos = 0.0f;
  public float startEdge = 0.0f;
  public float endEdge = 0.0f;

  public float scrollOffset = 0.0f;
  public int lowIndex = -1;
  public int highIndex = 0;

  public Runnable endListener;

  /**
   * Gives an item's extent as availableSize()/coord[1]*coord[0] + offset, clamped at 0. With
   * visibleCount 100, paddings 10 and 10, offset 0 and coord {3,4}, it is 80/4*3 = 60. The
   * sentinel indexes -1 and the item count return spacing.
   */
  public float computeItemOffset(int index) {
    final int totalCount = getItemCount();
    final List<? extends IntArrayCallback> items = getItems();
    if (index >= 0 && index < totalCount) {
      IntArrayCallback item = items.get(index);
      final int[] coord = new int[2];
      item.onResult(coord);
      // A zero second value returns 0 and avoids dividing by zero.
      if (coord[1] == 0) {
        return 0.0f;
      }
      float result = (float) availableSize() / coord[1] * coord[0] + offset;
      return !(result < 0.0f) ? result : 0.0f;
    } else if (index == -1 || index == totalCount) {
      return spacing;
    } else {
      return 0.0f;
    }
  }

  public abstract E createItemView();

  /**
   * Reuses a recycled view when one is pooled; otherwise it creates a new one through
   * createItemView.
   */
  public E obtainItem(int index, float minX, float minY) {
    E item;
    if ((item = recycledItems.poll()) == null) {
      item = createItemView();
    }
    item.setItem(items.get(index));
    item.setX(Math.round(minX) + offset);
    item.setY(Math.round(minY));
    item.setIndex(paddingStart);
    item.setState(paddingStart + availableSize());
    item.setCount(-spacing);
    return item;
  }

  private int availableSize() {
    return visibleCount - paddingStart - paddingEnd;
  }

  /**
   * Setting both indexes to -1 makes the next scrollBy fill the window from index 0. Active views
   * get onEnd and are dropped, not pooled.
   */
  public void reset() {
    scrollOffset = 0.0f;
    lowIndex = -1;
    highIndex = -1;
    endPos = spacing;
    startPos = 0.0f;
    startEdge = 0.0f;
    endEdge = spacing;
    for (E aTi : activeItems) {
      aTi.onEnd();
    }
    activeItems.clear();
  }

  public void setVisibleCount(int visibleCount) {
    this.visibleCount = visibleCount;
    resetState();
  }

  /**
   * Uses the new spacing, not the stored one, to move the outer edge at an end the window has
   * already reached.
   */
  public void setDimensions(int viewWidth, int spacing) {
    if (highIndex == getItemCount()) {
      endEdge = startPos + spacing;
    }
    if (lowIndex == -1) {
      startEdge = endPos - spacing;
    }
    this.viewWidth = viewWidth;
    this.spacing = spacing;
  }

  public void setEndListener(Runnable endListener) {
    this.endListener = endListener;
  }

  public void setPadding(int paddingStart, int paddingEnd, int offset) {
    this.paddingStart = paddingStart;
    this.paddingEnd = paddingEnd;
    this.offset = offset;
  }

  public void setItems(List<I> items) {
    this.items = items;
  }

  public boolean scrollBy(float unconsumed) {
    float slack = unconsumed;
    int paddedViewWidth = viewWidth - offset;
    // The window runs past the padded width by two spacings, so items are prepared slightly before
    // they appear.
    final float limit = paddedViewWidth + spacing + spacing;
    boolean consumed = false;
    // Clamp the scroll offset to 0 at the start and to paddedViewWidth - this.slack at the end
    if (paddedViewWidth > this.slack) {
      // When the field slack is below the padded width, the delta is replaced so that scrollOffset
      // returns to 0.
      slack = -scrollOffset;
    } else {
      final float target = scrollOffset + unconsumed;
      if (Math.round(target) > 0) {
        slack -= target;
        consumed = true;
      } else if (Math.round(target) < Math.round(paddedViewWidth - this.slack)) {
        // This case clamps to paddedViewWidth - this.slack. For width 100, slack 300, scrollOffset
        // -190 and delta -30, the delta becomes -10 and scrollOffset stops at -200.
        slack += paddedViewWidth - target - this.slack;
        consumed = true;
      }
    }
    // The clamped delta is saved because the local slack is reused as a scratch value by the loops
    // below.
    final float trueSlack = slack;
    scrollOffset += slack;
    endPos += slack;
    startEdge += slack;
    startPos += slack;
    endEdge += slack;
    final int itemCount = getItemCount();
    while (Math.round(endPos) < 0 && lowIndex + 1 < itemCount) {
      //Recycle items that scrolled off the start
      if (lowIndex > -1 && !activeItems.isEmpty()) {
        E ti = activeItems.removeFirst();
        ti.onEnd();
        recycledItems.offer(ti);
      }
      lowIndex = lowIndex + 1;
      startEdge = endPos;
      slack = endPos + computeItemOffset(lowIndex);
      endPos = slack;
    }
    while (Math.round(startEdge) > 0 && lowIndex > -1) {
      //Add items coming in at the start
      lowIndex = lowIndex - 1;
      endPos = startEdge;
      slack = startEdge - computeItemOffset(lowIndex);
      startEdge = slack;
      if (lowIndex > -1) {
        activeItems.addFirst(obtainItem(lowIndex, slack, endPos));
      }
    }
    // These loops mirror the start-side loops at the far end, in the opposite direction.
    while (Math.round(startPos) > Math.round(limit) && highIndex > -1) {
      //Recycle items that scrolled off the end
      if (highIndex < itemCount
          && !activeItems.isEmpty()) {
        E ti = activeItems.removeLast();
        ti.onEnd();
        recycledItems.offer(ti);
      }
      highIndex = highIndex - 1;
      endEdge = startPos;
      slack = startPos - computeItemOffset(highIndex);
      startPos = slack;
    }
    while (Math.round(endEdge) < Math.round(limit) && highIndex < itemCount) {
      //Fill remaining space; notify the listener once past the last item
      highIndex = highIndex + 1;
      startPos = endEdge;
      slack = endEdge + computeItemOffset(highIndex);
      endEdge = slack;
      if (highIndex < itemCount) {
        activeItems.addLast(obtainItem(highIndex, startPos, slack));
      } else if (endListener != null) endListener.run();
    }
    for (E ti : activeItems) {
      // Views already animating are shifted by the clamped delta; every other view is started with
      // onBegin.
      if (ti.isAnimating()) {
        //Adjust position for sliding
        ti.moveX(trueSlack);
        ti.moveY(trueSlack);
      } else {
        ti.onBegin();
      }
    }
    //Return true if the scroll was clamped at either end.
    return consumed;
  }

  public void resetState() {
    reset();
    position = 0;
    slack = 0.0f;
  }

  public List<? extends IntArrayCallback> getItems() {
    return items;
  }

  public int getItemCount() {
    final List<? extends IntArrayCallback> items = getItems();
    return items == null ? 0 : items.size();
  }

  public float getSlack() {
    return slack;
  }
}
