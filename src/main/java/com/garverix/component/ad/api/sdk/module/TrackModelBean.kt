/*
 * Groups up to twelve optional TrackEventBean entries, one per named event from downloadStart
 * through pageTouched, and passes them through a Parcel. writeToParcel writes each slot in
 * declaration order as an int flag: 1 followed by that bean's own data, or 0 alone when the slot
 * is null. createFromParcel reads the flags and beans back in that same order. Because every slot
 * has the same type, a mismatched order would not fail but would put events into the wrong
 * properties.
 */
package com.garverix.component.ad.api.sdk.module

import android.os.Parcel
import android.os.Parcelable

import com.garverix.component.ad.api.sdk.module.track.TrackEventBean

class TrackModelBean(
        var downloadStart: TrackEventBean? = null,
        var downloadProgress: TrackEventBean? = null,
        var downloadFinished: TrackEventBean? = null,
        var installStart: TrackEventBean? = null,
        var installFinished: TrackEventBean? = null,
        var launch: TrackEventBean? = null,
        var deeplinkWakeup: TrackEventBean? = null,
        var impression: TrackEventBean? = null,
        var click: TrackEventBean? = null,
        var pageLoaded: TrackEventBean? = null,
        var pageClosed: TrackEventBean? = null,
        var pageTouched: TrackEventBean? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, with only impression and click set, the output is seven 0 flags, then 1 and
     * impression's data, then 1 and click's data, then three 0 flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            downloadStart?.run {
                writeInt(1)
                // Within run the receiver is the TrackEventBean, so this is that bean's own
                // writeToParcel with flags 0, not a recursive call on TrackModelBean.
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            downloadProgress?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            downloadFinished?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            installStart?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            installFinished?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            launch?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            deeplinkWakeup?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            impression?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            click?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            pageLoaded?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            pageClosed?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
            pageTouched?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackModelBean> = Creator()
    }

    class Creator : Parcelable.Creator<TrackModelBean> {
        override fun createFromParcel(`in`: Parcel): TrackModelBean {
            // Named arguments are evaluated in source order, so each readInt flag is read just
            // before its bean, matching the write sequence; reordering these arguments changes
            // which data each property receives.
            return TrackModelBean(
                    downloadStart = if (`in`.readInt() != 0) {
                        // A nonzero flag means a TrackEventBean follows, and its CREATOR moves the
                        // parcel past that bean before the next flag is read.
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    downloadProgress = if (`in`.readInt() != 0) {
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    downloadFinished = if (`in`.readInt() != 0) {
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    installStart = if (`in`.readInt() != 0) {
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    installFinished = if (`in`.readInt() != 0) {
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    launch = if (`in`.readInt() != 0) {
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    deeplinkWakeup = if (`in`.readInt() != 0) {
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    impression = if (`in`.readInt() != 0) {
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    click = if (`in`.readInt() != 0) {
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    pageLoaded = if (`in`.readInt() != 0) {
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    pageClosed = if (`in`.readInt() != 0) {
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null,
                    pageTouched = if (`in`.readInt() != 0) {
                        TrackEventBean.CREATOR.createFromParcel(`in`)
                    } else null
            )
        }

        /**
         * Returns an array of nulls of the given size, used when a Parcel reads a typed array of
         * these beans.
         */
        override fun newArray(size: Int): Array<TrackModelBean?> {
            return arrayOfNulls(size)
        }
    }
}
