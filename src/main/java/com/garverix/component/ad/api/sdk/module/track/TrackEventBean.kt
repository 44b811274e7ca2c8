/*
 * Wraps two nullable lists of tracking URL strings as a Parcelable, written and read in a fixed
 * order: progressList first, then trackingUrls.
 */
package com.garverix.component.ad.api.sdk.module.track

import android.os.Parcel
import android.os.Parcelable

/**
 * 广告监播链接
 */
class TrackEventBean(var progressList: List<String>? = null, var trackingUrls: List<String>? = null) :Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(progressList)
        parcel.writeStringList(trackingUrls)
    }

    class Creator : Parcelable.Creator<TrackEventBean> {
        override fun createFromParcel(parcel: Parcel): TrackEventBean {
            // Reads fields in the order they were written, and createStringArrayList gives back
            // null where a null list was written.
            return TrackEventBean(parcel.createStringArrayList(),parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<TrackEventBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object{
        @JvmField
        val CREATOR =Creator()
    }
}
