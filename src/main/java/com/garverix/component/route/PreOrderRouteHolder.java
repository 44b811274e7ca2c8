/*
 * Decorator that tries the subclass's holdRoute0 first and passes the action to the wrapped holder
 * only when holdRoute0 returns false, the reverse order of the post-order variant.
 */
package com.garverix.component.route;

import com.garverix.component.model.RouteAction;

public abstract class PreOrderRouteHolder implements RouteHolder {

    private RouteHolder holder;

    public PreOrderRouteHolder(RouteHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean holdRoute(RouteContext context, RouteAction action) {
        if (holdRoute0(context, action)) {
            return true;
        }
        return holder.holdRoute(context, action);
    }

    protected abstract boolean holdRoute0(RouteContext context, RouteAction action);
}
