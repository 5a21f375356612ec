package com.zenvitec.buzzad.benefit.presentation.navigation

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable

/** Where a feed was opened from: the kind of entry, the unit that led there and that unit's session. */
class EntryPoint @JvmOverloads constructor(
    val type: Type,
    val unitId: String?,
    val sessionId: ParcelUuid? = null,
) : Parcelable {
    enum class Type { POP, POP_SERVICE_NOTI, IN_APP_POP, CAROUSEL_SLIDE }

    /** The name that the feed's events report the entry under. */
    val name: String get() = type.name.lowercase()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(unitId)
        dest.writeParcelable(sessionId, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EntryPoint> {
            override fun createFromParcel(source: Parcel) = EntryPoint(
                Type.valueOf(source.readString()!!),
                source.readString(),
                source.readParcelable(ParcelUuid::class.java.classLoader),
            )

            override fun newArray(size: Int) = arrayOfNulls<EntryPoint>(size)
        }
    }
}
