package com.garverix.component.route;

import com.garverix.component.model.RouteAction;

import java.util.LinkedList;

/**
 * Composite holder that offers an action to its registered holders in insertion order and stops at
 * the first that returns true; an empty group returns false.
 */
public class RouteHolderGroup implements RouteHolder {

    private LinkedList<RouteHolder> list = new LinkedList<>();

    @Override
    public boolean holdRoute(RouteContext context, RouteAction action) {
        for (RouteHolder holder : list) {
            if (holder.holdRoute(context, action)) {
                return true;
            }
        }
        return false;
    }

    public RouteHolderGroup register(RouteHolder holder) {
        list.add(holder);
        return this;
    }

    public RouteHolderGroup unregister(RouteHolder holder) {
        // Removes only the first equal entry, so a holder registered twice stays registered once.
        list.remove(holder);
        return this;
    }

}
