/*
 * Declares a contract for exposing horizontal and vertical padding values.
 */
package app.net;

public interface Dimensions {

	int getPaddingX();

	int getPaddingY();
}
