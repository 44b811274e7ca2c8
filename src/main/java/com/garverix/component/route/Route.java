/*
 * Process-wide routing entry point. init builds one instance holding an application-level
 * RouteContext and a RouteHolderGroup; holders are then registered, and each action is offered to
 * them in registration order. Callers without a context of their own get the default one.
 */
package com.garverix.component.route;

import android.content.Context;

import com.garverix.component.model.RouteAction;

/**
 * 客户端的路由入口
 */
public class Route {

    /**
     * volatile so that the double-checked init publishes a fully constructed instance to other
     * threads.
     */
    private static volatile Route ROUTE = null;

    private RouteContext context;

    private RouteHolderGroup holder;

    private Route(Context context, LoginHelper helper) {
        this.context = new RouteContextImpl(context, helper);
        this.holder = new RouteHolderGroup();
    }

    /**
     * 注册一个路由
     *
     * @param holder 需要注册的路由
     * @return 返回本身
     */
    public Route register(RouteHolder holder) {
        this.holder.register(holder);
        return this;
    }

    /**
     * 取消注册一个路由
     *
     * @param holder 需要取消注册的路由
     * @return 返回本身
     */
    public Route unregister(RouteHolder holder) {
        this.holder.unregister(holder);
        return this;
    }

    /**
     * 使用默认 context 进行路由处理。
     *
     * @param action 需要处理的 action。
     * @return true：表示该 action 被处理；false：表示该 action 没有被处理。
     */
    public boolean holdRoute(RouteAction action) {
        return holdRoute(getRouteContext(), action);
    }

    public boolean holdRoute(RouteContext context, RouteAction action) {
        // A null action is rejected before any holder sees it.
        if (action == null) {
            return false;
        }
        return getDefaultHolder().holdRoute(context, action);
    }

    public RouteContext getRouteContext() {
        return context;
    }

    public RouteHolder getDefaultHolder() {
        return holder;
    }

    public static void init(Context context, LoginHelper helper) {
        // Only the first call builds the instance; later calls are ignored, along with any
        // different context or LoginHelper they pass.
        if (ROUTE == null) {
            synchronized (Route.class) {
                if (ROUTE == null) {
                    ROUTE = new Route(context, helper);
                }
            }
        }
    }

    public static Route getInstance() {
        if (ROUTE == null) {
            throw new IllegalStateException("请先调用 init 方法进行初始化。");
        }
        return ROUTE;
    }
}
