/*
 * Carries a fallback type, a fallback URL and an optional DownloadModelBean, and writes them to a
 * Parcel in that order: an int, a string, then a presence int followed by the nested bean only
 * when it is non-null. createFromParcel reads the same three steps in the same order, so both
 * sides must change in step.
 */
package com.garverix.component.ad.api.sdk.module

import android.os.Parcel
import android.os.Parcelable

class DeeplinkFallbackBean(
        var fallbackType: Int = 0,
        var fallbackUrl: String? = null,
        var downloadModel: DownloadModelBean? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(fallbackType)
            writeString(fallbackUrl)
            downloadModel?.run {
                writeInt(1)
                // The receiver here is the DownloadModelBean, so this runs its own writeToParcel
                // with flags 0.
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeeplinkFallbackBean> = Creator()
    }

    class Creator : Parcelable.Creator<DeeplinkFallbackBean> {
        override fun createFromParcel(`in`: Parcel): DeeplinkFallbackBean {
            return DeeplinkFallbackBean(
                    fallbackType = `in`.readInt(),
                    fallbackUrl = `in`.readString(),
                    downloadModel = if (`in`.readInt() != 0) {
                        DownloadModelBean.CREATOR.createFromParcel(`in`)
                    } else null,
            )
        }

        override fun newArray(size: Int): Array<DeeplinkFallbackBean?> {
            return arrayOfNulls(size)
        }
    }

}
