/*
 * Decorator that asks the wrapped holder first and falls back to the subclass's holdRoute1 only
 * when the wrapped one returns false; for example, if the wrapped holder returns true, holdRoute1
 * never runs.
 */
package com.garverix.component.route;

import com.garverix.component.model.RouteAction;

public abstract class PostOrderRouteHolder implements RouteHolder {

    private RouteHolder holder;

    public PostOrderRouteHolder(RouteHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean holdRoute(RouteContext context, RouteAction action) {
        if (holder.holdRoute(context, action)) {
            return true;
        }
        return holdRoute1(context, action);
    }

    protected abstract boolean holdRoute1(RouteContext context, RouteAction action);
}
