/*
 * Passes an event's data to the callback only on its first read; null or already handled events
 * are skipped.
 */
package com.garverix.component.viewmodel

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<SingleLiveEvent<out T>> {
    override fun onChanged(event: SingleLiveEvent<out T>?) {
        event?.dataIfNotHandled?.let { value ->
            onEventUnhandledContent(value)
        }
    }
}
