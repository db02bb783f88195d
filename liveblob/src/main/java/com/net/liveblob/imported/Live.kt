/*
 * Holds one live stream entry as three nullable strings and makes it Parcelable so Android can
 * pass it through a Parcel. writeToParcel and the Parcel constructor must use the same field
 * order, or the values come back swapped.
 */
package com.net.liveblob.imported

import android.os.Parcel
import android.os.Parcelable

data class Live(
    val content_stream: String? = "",
    val default: String? = "",
    val stream_title: String? = ""
) : Parcelable {
    /**
     * Reads the strings back in the order writeToParcel wrote them. A null that was written reads
     * back as null, not as the empty default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content_stream)
        parcel.writeString(default)
        parcel.writeString(stream_title)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Live(contentStream=$content_stream, default=$default, streamTitle=$stream_title)"
    }

    /**
     * The companion is named CREATOR because Android's Parcelable lookup expects a creator under
     * that exact name.
     */
    companion object CREATOR : Parcelable.Creator<Live> {
        override fun createFromParcel(parcel: Parcel): Live {
            return Live(parcel)
        }

        override fun newArray(size: Int): Array<Live?> {
            return arrayOfNulls(size)
        }
    }


}
