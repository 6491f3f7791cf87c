/*
 * Writes the list first and the position second, and createFromParcel reads them back in that same
 * order, so both sides must change together. A null list read from the parcel becomes an empty
 * list, and position defaults to 0.
 */
package com.umbrella.im.xianxin.bean

import android.os.Parcel
import android.os.Parcelable

/** What the preview shows: its media, from the one at position on. */
class PreViewBox(val datas: List<PreViewItem>, val position: Int = 0) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(datas)
        dest.writeInt(position)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PreViewBox> {
        override fun createFromParcel(source: Parcel): PreViewBox =
            PreViewBox(source.createTypedArrayList(PreViewItem.CREATOR) ?: listOf(), source.readInt())
        override fun newArray(size: Int): Array<PreViewBox?> = arrayOfNulls(size)
    }
}
