/*
 * Asks the MSA identifier SDK for an OAID and falls back to the next source when the device is
 * unsupported or no id arrives. The SDK callback and the calling thread coordinate through a lock
 * and callThread: 1 means the caller is waiting, and 2 means the callback ran first. When it
 * waits, the caller blocks for up to five seconds.
 */
package com.garverix.component.deviceid

import android.content.Context
import com.bun.miitmdid.core.JLibrary
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier
import com.bun.supplier.InnerIdSupplier

class MsaId(private val next: Id) : Id {
    /**
     * Cached OAID; once it is non-empty, later calls return it without touching the SDK.
     */
    private var id: String? = null

    @Volatile
    private var callThread = 0

    override fun getId(context: Context): String {
        if (!id.isNullOrEmpty()) {
            return id!!
        }

        JLibrary.InitEntry(context)

        val lock = Object()
        val errCode = MdidSdkHelper.InitSdk(context, true, object : IIdentifierListener {
            override fun OnSupport(b: Boolean, idSupplier: IdSupplier?) {
                synchronized(lock) {
                    if (idSupplier != null && idSupplier.isSupported) {
                        id = idSupplier.oaid
                        if (idSupplier is InnerIdSupplier) {
                            idSupplier.shutDown()
                        }
                    } else {
                        id = next.getId(context)
                    }
                    // Wake the waiting caller; if the caller is not waiting yet, mark 2 so it
                    // skips the wait.
                    if (callThread == 1) {
                        lock.notify()
                    } else {
                        callThread = 2
                    }
                }
            }
        })
        // Result is delivered asynchronously: wait up to 5 seconds for the callback
        if (errCode == 1008614) {
            synchronized(lock) {
                if (callThread != 2) {
                    callThread = 1
                    try {
                        lock.wait(5 * 1000L)
                    } catch (e: InterruptedException) {
                        if (callThread == 1) {
                            callThread = 0
                        }
                    }
                }
            }
        }
        // Covers a timeout or an empty OAID by asking the next source.
        if (id.isNullOrEmpty()) {
            id = next.getId(context)
        }
        return id!!
    }
}
