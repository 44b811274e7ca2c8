package com.garverix.component.deviceid

import android.content.Context

object DeviceIdUtils {
    private var id: Id? = null
    fun getId(context: Context) : String {

        // Chain: memory -> storage -> MSA OAID -> device id -> Android ID -> random UUID
        if (id == null) {
            // Built once; later calls reuse this chain and its cached value.
            id = MemoryId(StorageId(MsaId(DeviceId(AndroidId(RandomId())))))
        }
        return id!!.getId(context)
    }
}
