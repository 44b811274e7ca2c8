/*
 * Sealed state type: Loading, Success carrying optional data, or Fail with an optional message and
 * error, each with an Int code that defaults to 0. loading() returns one shared Loading cast to
 * the requested type, so its code is always 0; success and fail create new instances.
 */
package com.garverix.component.viewmodel

/**
 * 表示状态流进行的不同状态。
 */
sealed class StateData<out T> {
    companion object {
        private val LOADING = Loading<Nothing>()

        @Suppress("UNCHECKED_CAST")
        fun <T> loading(): Loading<T> = LOADING as Loading<T>

        fun <T> success(t: T): Success<T> = Success(data = t)

        fun <T> fail(): Fail<T> = Fail()
    }

    class Loading<out T>(val code: Int = 0) : StateData<T>()
    class Success<out T>(
        val code: Int = 0,
        val data: T? = null
    ) : StateData<T>()

    class Fail<out T>(
        val code: Int = 0,
        val message: String? = null,
        val error: Throwable? = null
    ) : StateData<T>()
}
