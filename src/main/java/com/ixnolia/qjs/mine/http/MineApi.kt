/*
 * Declares the Retrofit endpoints of this module; each call returns an RxJava Single wrapping the
 * server's ServerResult envelope.
 */
package com.ixnolia.qjs.mine.http

import com.garverix.component.model.ServerResult
import com.ixnolia.qjs.mine.bean.AppNewVersion
import com.ixnolia.qjs.mine.bean.Mine
import io.reactivex.Single
import retrofit2.http.GET

interface MineApi {

    @GET("/panel/data")
    fun loadData(): Single<ServerResult<Mine>>

    @GET("/version/checksssssssss?platform=android")
    fun checkVersion(): Single<ServerResult<AppNewVersion>>
}
