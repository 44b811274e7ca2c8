/*
 * Reads the identifier from a QkStorage instance under "device_id". When the stored value is
 * missing or empty, it asks the next source and saves a non-empty answer, so an empty result is
 * retried on the next call.
 */
package com.garverix.component.deviceid

import android.content.Context
import com.garverix.component.storage.base.IStorage
import com.garverix.component.storage.impl.QkStorage

class StorageId(private val id: Id) : Id{
    override fun getId(context: Context): String {
        val storage: IStorage = QkStorage(
            context,
            "global_Z2xvYmFs",
            false,
            "HYCE81KzixeN"
        )
        var value = storage.getString(  "device_id")
        if (value.isNullOrEmpty()) {
            value = id.getId(context)
            if (value.isNotEmpty()) {
                storage.putString( "device_id", value)
            }
        }
        return value ?: ""
    }

}
