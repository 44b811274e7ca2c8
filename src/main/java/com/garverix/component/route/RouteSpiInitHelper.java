/*
 * Sets up Route from service-loader discovery. The first LoginHelper found initialises Route, then
 * every discovered RouteHolder is registered in the loader's iteration order, which becomes the
 * order in which holders are tried.
 */
package com.garverix.component.route;

import android.content.Context;

import java.util.List;

import me.quarevan.android.spi.ServiceLoader;

public class RouteSpiInitHelper {

    private RouteSpiInitHelper() {
    }

    public static void init(Context context) {
        ServiceLoader<LoginHelper> loader = ServiceLoader.load(LoginHelper.class);
        List<LoginHelper> list = loader.list();
        // Without a LoginHelper implementation routing cannot start, so this throws before
        // Route.init is reached.
        if (list.isEmpty()) {
            throw new IllegalArgumentException("没有找到接口 " + LoginHelper.class.getName() + " 的实现类。");
        }

        Route.init(context, list.get(0));
        Route route = Route.getInstance();
        ServiceLoader<RouteHolder> holderLoader = ServiceLoader.load(RouteHolder.class);
        for (RouteHolder holder : holderLoader) {
            route.register(holder);
        }
    }

}
