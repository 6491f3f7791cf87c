/*
 * Mutable holder for a rectangle's edges plus gravity, visibility and enabled flags.
 */
package app.net;

public class LayoutBounds {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int gravity;
	public boolean visible;
	public boolean enabled;
}
