/*
 * A Parcelable pair of top and bottom integers, written to the parcel and read back in that same
 * order.
 */
package com.bratalia.puzzle.bean

import android.os.Parcel
import android.os.Parcelable

class StitchBitmapData(var top: Int = 0, var bottom: Int = 0) : Parcelable {
    /**
     * Reads top and then bottom, the order writeToParcel writes them; swapping either side would
     * exchange the two values.
     */
    constructor(parcel: Parcel) : this() {
        top = parcel.readInt()
        bottom = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(top)
        parcel.writeInt(bottom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StitchBitmapData> {
        override fun createFromParcel(parcel: Parcel): StitchBitmapData {
            return StitchBitmapData(parcel)
        }

        override fun newArray(size: Int): Array<StitchBitmapData?> {
            return arrayOfNulls(size)
        }
    }
}
