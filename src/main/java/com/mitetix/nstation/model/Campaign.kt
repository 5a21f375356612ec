/*
 * Holds one campaign's values as read-only properties and lets them travel between Android
 * components as a Parcelable. The first constructor copies each argument into its property.
 * writeToParcel flattens the properties in a fixed order, and the Parcel constructor reads them
 * back in that same order, so the two must always change together. CREATOR supplies the factory
 * that Android uses to rebuild instances from a Parcel.
 */
package com.mitetix.nstation.model

import android.os.Parcel
import android.os.Parcelable
import entity.CampaignCreator

class Campaign : Parcelable {
    val adType: Int
    val rewardType: Int
    val campId: Int
    val bm: Int
    val bmCheck: Int
    val name: String?
    val campaignPackage: String?
    val joinDesc: String?
    val rewardDesc: String?
    val cta: String?
    val rewardPrice: Double
    val priceMark: String?
    val nstKey: String?
    val convFlag: Int
    val ctv: ArrayList<*>?
    val state: Int
    val priority: Int

    /**
     * Lower-case parameters map one to one onto the camelCase properties, with no checks or
     * defaults.
     */
    constructor(
        adtype: Int,
        rewardtype: Int,
        campid: Int,
        bm: Int,
        bmcheck: Int,
        name: String?,
        campaignpackage: String?,
        joindesc: String?,
        rewarddesc: String?,
        cta: String?,
        rewardprice: Double,
        pricemark: String?,
        nstkey: String?,
        convflag: Int,
        ctv: ArrayList<*>?,
        state: Int,
        priority: Int
    ) {
        adType = adtype
        rewardType = rewardtype
        this.campId = campid
        this.bm = bm
        this.bmCheck = bmcheck
        this.name = name
        campaignPackage = campaignpackage
        this.joinDesc = joindesc
        this.rewardDesc = rewarddesc
        this.cta = cta
        rewardPrice = rewardprice
        priceMark = pricemark
        this.nstKey = nstkey
        this.convFlag = convflag
        this.ctv = ctv
        this.state = state
        this.priority = priority
    }

    /**
     * Reads must follow writeToParcel exactly: five ints, five strings, a double, two strings, an
     * int, a list and two ints. One field out of place shifts every value after it.
     */
    constructor(parcel: Parcel) {
        adType = parcel.readInt()
        rewardType = parcel.readInt()
        campId = parcel.readInt()
        bm = parcel.readInt()
        bmCheck = parcel.readInt()
        name = parcel.readString()
        campaignPackage = parcel.readString()
        joinDesc = parcel.readString()
        rewardDesc = parcel.readString()
        cta = parcel.readString()
        rewardPrice = parcel.readDouble()
        priceMark = parcel.readString()
        nstKey = parcel.readString()
        convFlag = parcel.readInt()
        // The class loader passed here is used to rebuild the list elements that writeList stored,
        // and a null list written by writeList comes back as null.
        ctv =
            parcel.readArrayList(
                Benefit::class.java.classLoader
            )
        state = parcel.readInt()
        priority = parcel.readInt()
    }

    /**
     * Returning 0 declares that the flattened contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString() =
        "adtype='$adType'" +
            "rewardtype='$rewardType'" +
            "campid='$campId'" +
            "bm='$bm'" +
            "bmcheck='$bmCheck'" +
            ", name='$name'" +
            ", campaignPackage='$campaignPackage'" +
            ", joindesc='$joinDesc'" +
            ", rewarddesc='$rewardDesc'" +
            ", cta='$cta'" +
            ", rewardprice='$rewardPrice'" +
            ", pricemark='$priceMark'" +
            ", nstkey='$nstKey'" +
            ", convflag='$convFlag'" +
            ", ctv='$ctv"

    /**
     * flags is ignored, and the write order below is the layout that the Parcel constructor
     * depends on.
     */
    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) = dest.run {
        writeInt(adType)
        writeInt(rewardType)
        writeInt(campId)
        writeInt(bm)
        writeInt(bmCheck)
        writeString(name)
        writeString(campaignPackage)
        writeString(joinDesc)
        writeString(rewardDesc)
        writeString(cta)
        writeDouble(rewardPrice)
        writeString(priceMark)
        writeString(nstKey)
        writeInt(convFlag)
        writeList(ctv)
        writeInt(state)
        writeInt(priority)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Campaign> = CampaignCreator()
    }
}
