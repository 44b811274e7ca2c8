/*
 * Holds one ad entry whose properties Gson fills from the JSON keys given in @SerializedName, and
 * lets it be passed through an Android Parcel. writeToParcel writes the five strings, then
 * interactType, then each nested bean behind a presence int, then imageLists.
 * Creator.createFromParcel reads back exactly that sequence, so adding, removing or reordering any
 * field means changing both methods together. Nested beans write and read themselves through their
 * own writeToParcel and CREATOR. The class is also declared a ServerResult typed on a list of
 * ApiEntity.
 */
package com.garverix.component.ad.api.sdk.module

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.garverix.component.model.ServerResult

class ApiEntity(
        @SerializedName("advertIcon")
        var advertIcon: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("ldp")
        var ldp: String? = null,
        @SerializedName("deepLink")
        var deepLink: String? = null,
        @SerializedName("videoUrl")
        var videoUrl: String? = null,
        @SerializedName("interactType")
        var interactType: Int = 0,
        @SerializedName("downloadModel")
        var downloadModel: DownloadModelBean? = null,
        @SerializedName("deeplinkFallback")
        var deeplinkFallback: DeeplinkFallbackBean? = null,
        @SerializedName("trackModel")
        var trackModel: TrackModelBean? = null,
        @SerializedName("imageLists")
        var imageLists: MutableList<String>? = null
) : ServerResult<MutableList<ApiEntity>>(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(advertIcon)
            writeString(title)
            writeString(ldp)
            writeString(deepLink)
            writeString(videoUrl)
            writeInt(interactType)
            // Nested objects are prefixed with a presence flag: 1 when written, 0 when null
            downloadModel?.run {
                writeInt(1)
                // Inside run the receiver is the nested bean, so this calls that bean's own
                // writeToParcel, passing flags 0 rather than the outer flags.
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            deeplinkFallback?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            trackModel?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            // A null imageLists is written as a -1 length, which createStringArrayList turns back
            // into null on the read side.
            writeStringList(imageLists)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApiEntity> = Creator()
    }

    class Creator : Parcelable.Creator<ApiEntity> {
        override fun createFromParcel(`in`: Parcel): ApiEntity {
            return ApiEntity(
                    advertIcon = `in`.readString(),
                    title = `in`.readString(),
                    ldp = `in`.readString(),
                    deepLink = `in`.readString(),
                    videoUrl = `in`.readString(),
                    interactType = `in`.readInt(),
                    downloadModel = if (`in`.readInt() != 0) {
                        // A flag of 0 gives null and reads no bean data, while any nonzero flag
                        // means a full DownloadModelBean comes next in the parcel.
                        DownloadModelBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    deeplinkFallback = if (`in`.readInt() != 0) {
                        DeeplinkFallbackBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    trackModel = if (`in`.readInt() != 0) {
                        TrackModelBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    imageLists = `in`.createStringArrayList(),
            )
        }

        override fun newArray(size: Int): Array<ApiEntity?> {
            return arrayOfNulls(size)
        }

    }
}
