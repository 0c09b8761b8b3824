/*
 * Lets one photo of a folder travel inside Intents and Bundles as a Parcelable. The parcel
 * constructor must read the fields in the order writeToParcel writes them, with booleans as the
 * ints 1 or 0, and a null string reads back as "". The companion is named CREATOR because Android
 * looks for a static CREATOR field, and a named companion provides one.
 */
package com.pelbelor.hjkmn.ooppd.nmbjn

import android.os.Parcel
import android.os.Parcelable

/** One photo or video inside a folder. */
class Photo() : Parcelable {
    var title: String = ""
    var createTime: Long = 0
    var fileType: Int = 0
    var absolutePath: String = ""
    var isShow: Boolean = false
    var isChoose: Boolean = false

    constructor(parcel: Parcel) : this() {
        title = parcel.readString() ?: ""
        createTime = parcel.readLong()
        fileType = parcel.readInt()
        absolutePath = parcel.readString() ?: ""
        isShow = parcel.readInt() == 1
        isChoose = parcel.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeLong(createTime)
        dest.writeInt(fileType)
        dest.writeString(absolutePath)
        dest.writeInt(if (isShow) 1 else 0)
        dest.writeInt(if (isChoose) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo = Photo(parcel)

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
