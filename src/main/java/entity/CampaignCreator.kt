package entity

import android.os.Parcel
import android.os.Parcelable
import com.mitetix.nstation.model.Campaign

class CampaignCreator : Parcelable.Creator<Campaign> {
    override fun createFromParcel(parcel: Parcel): Campaign = Campaign(parcel)

    override fun newArray(size: Int): Array<Campaign?> = arrayOfNulls(size)
}
