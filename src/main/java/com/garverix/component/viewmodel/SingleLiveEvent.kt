package com.garverix.component.viewmodel

@Suppress("UNUSED")
open class SingleLiveEvent<T>(private val data: T) {

    var hasBeenHandled: Boolean = false
        private set // Allow external read but not write

    /**
     * Returns the data and prevents its use again.
     */
    val dataIfNotHandled: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            // The first read marks the event handled. If data is null, the callback sees nothing,
            // just as for a handled event.
            hasBeenHandled = true
            data
        }

    /**
     * Returns the data, even if it's already been handled.
     */
    fun peekData(): T = data
}
