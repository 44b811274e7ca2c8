/*
 * Tracks one bean's display lifecycle. It starts at INIT, moves to LOADING after markLoad, becomes
 * SHOWING or FAIL when view is set, and becomes CLOSED after markClosed. Status changes only
 * through these members.
 */
package com.garverix.component.ad.view

import android.view.View

class ViewAdStatus(val ad: ViewAdBean) {

    var status: Int = STATUS_INIT
        private set

    var view: View? = null
        set(value) {
            // Status is derived from the assigned view, so assigning null is how a failure is
            // recorded.
            status = if (value == null) STATUS_FAIL else STATUS_SHOWING
            field = value
        }

    fun markLoad() {
        if (status == STATUS_INIT) {
            status = STATUS_LOADING
        }
    }

    fun markClosed(){
        status = STATUS_CLOSED
    }

    companion object {

        const val STATUS_INIT = 0

        const val STATUS_LOADING = 1

        const val STATUS_SHOWING = 2

        const val STATUS_CLOSED = 3

        const val STATUS_FAIL = -1

    }

}
