package com.garverix.component.route;

import com.garverix.component.model.RouteAction;

/**
 * 所有 RouteHolder 组件自由组合。
 */
public interface RouteHolder {

    /**
     * 处理路由。
     *
     * @param context 上下文。
     * @param action  路由行为。
     * @return true：表示该 action 被处理；false：表示该 action 没有被处理。
     */
    boolean holdRoute(RouteContext context, RouteAction action);
}
