/*
 * Observes LiveData of SingleLiveEvent within the owner's lifecycle and runs the callback only for
 * events whose data no one has read yet.
 */
package com.garverix.component.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

inline fun <T> LiveData<out SingleLiveEvent<out T>>.observeSingleLiveEvent(
    owner: LifecycleOwner,
    crossinline onEventUnhandled: (T) -> Unit
) = observe(owner, Observer { event ->
    event?.dataIfNotHandled?.let { value ->
        onEventUnhandled(value)
    }
})
