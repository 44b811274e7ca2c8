/*
 * Holds a download type, a URL, a package name and an app name, and writes them to a Parcel as one
 * int and three strings with no nested objects. createFromParcel reads them back in the same
 * order. The strings carry no field tags, so swapping two of them on one side alone would not fail
 * but would quietly exchange their values.
 */
package com.garverix.component.ad.api.sdk.module

import android.os.Parcel
import android.os.Parcelable

class DownloadModelBean(
        var downloadType: Int = 0,
        var downloadUrl: String? = null,
        var packageName: String? = null,
        var appName: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(downloadType)
            writeString(downloadUrl)
            writeString(packageName)
            writeString(appName)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadModelBean> = Creator()
    }

    class Creator : Parcelable.Creator<DownloadModelBean> {
        override fun createFromParcel(`in`: Parcel): DownloadModelBean {
            return DownloadModelBean(
                    downloadType = `in`.readInt(),
                    downloadUrl = `in`.readString(),
                    packageName = `in`.readString(),
                    appName = `in`.readString()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for Parcel's typed array
         * readers.
         */
        override fun newArray(size: Int): Array<DownloadModelBean?> {
            return arrayOfNulls(size)
        }
    }
}
