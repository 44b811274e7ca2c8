/*
 * Loads mine data from api and maps the response into a Mine through MapDataFunction.
 */
package com.ixnolia.qjs.mine.home

import com.garverix.component.http.MapDataFunction
import com.ixnolia.qjs.mine.bean.Mine
import com.ixnolia.qjs.mine.http.api

import io.reactivex.Single

class MineModel {

    fun loadData(): Single<Mine> {
        return api.loadData().map(MapDataFunction<Mine>())
    }
}
