/*
 * Parcels the path and then the type, and reads them back in that order. A null path read from the
 * parcel becomes an empty string, and the type is taken as any int without a check against 1 or 2.
 */
package com.umbrella.im.xianxin.bean

import android.os.Parcel
import android.os.Parcelable

/** One medium of a preview: its path (a URL or a local file) and type, 1 a picture, 2 a video. */
class PreViewItem(val path: String, val type: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeInt(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PreViewItem> {
        override fun createFromParcel(source: Parcel): PreViewItem = PreViewItem(source.readString() ?: "", source.readInt())
        override fun newArray(size: Int): Array<PreViewItem?> = arrayOfNulls(size)
    }
}
