/*
 * Read-only source of four integer edge values: left, top, right and bottom.
 */
package app.net;

public interface IntQuad {
    int getLeft();

    int getTop();

    int getRight();

    int getBottom();
}
