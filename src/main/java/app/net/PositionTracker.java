/*
 * Abstract holder of mutable position state for one item: coordinates, index, count and a state
 * code. Subclasses supply the begin, update and end steps and isAnimating. Setters overwrite
 * fields, while moveX and moveY add a delta, so moveX(5) on x 10 gives 15.
 */
package app.net;

public abstract class PositionTracker<T extends IntArrayCallback> {
    public T item;

    public int state;
    public int index;
    public float x;
    public float y;
    public int count;

    public abstract void onBegin();

    public abstract boolean isAnimating();

    public abstract void onEnd();

    public abstract void onUpdate();

    public void setState(int state) {
        this.state = state;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void moveX(float deltaX) {
        x += deltaX;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void moveY(float deltaY) {
        y += deltaY;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
