package com.zenvitec.buzzad.benefit.pop.bi

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable

/** One showing of the pop, so that its events can be told apart; passed between its screens as an extra. */
class PopEventSession(val sessionId: String) : Parcelable {
    constructor(sessionId: ParcelUuid) : this(sessionId.toString())

    constructor() : this(java.util.UUID.randomUUID().toString())

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(sessionId)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PopEventSession> {
        override fun createFromParcel(parcel: Parcel) = PopEventSession(parcel.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<PopEventSession>(size)
    }
}
