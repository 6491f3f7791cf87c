/*
 * Accessors for an emoji's identifiers, image paths, package id and kind flags.
 */
package app.net;

public interface EmojiInfo2 {
	String getGuid();
	String getPathofImage();
	String getPathofThumb();
	boolean isEmoji();
	boolean isWebEmoji();
	String getMainImage();
	String getPackageId();
}
