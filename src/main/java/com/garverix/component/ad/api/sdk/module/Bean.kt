/*
 * Reads a Parcel array list with T's class loader, cast to MutableList<T>?.
 */
package com.garverix.component.ad.api.sdk.module

import android.os.Parcel

inline fun <reified T> Parcel.readMutableList() = readArrayList(T::class.java.classLoader) as MutableList<T>?
