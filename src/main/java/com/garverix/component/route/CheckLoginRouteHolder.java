/*
 * Base route holder that claims the actions chosen by isHold and gates them behind login.
 * Subclasses supply isHold and the real work in holdRoute1, which runs either at once or after a
 * login flow completes.
 */
package com.garverix.component.route;

import com.garverix.component.model.RouteAction;

public abstract class CheckLoginRouteHolder implements RouteHolder {

    @Override
    public boolean holdRoute(final RouteContext context, final RouteAction action) {
        if (isHold(context, action)) {
            if (checkLogin(context, action)) {
                holdRoute1(context, action);
            }
            // Returns true once isHold matches, even while login is still pending, so later
            // holders in a group never see this action.
            return true;
        }
        return false;
    }

    protected boolean checkLogin(final RouteContext context, final RouteAction action) {
        final LoginHelper loginHelper = context.getLoginHelper();
        if (action.isNeedLogin() && !loginHelper.isLogin(context.getContext())) {
            loginHelper.login(context.getContext(), new LoginHelper.Callback() {
                @Override
                public void onLogin() {
                    // Runs holdRoute1 only if isLogin now reports true, so a callback after a
                    // failed or abandoned login does nothing; the context is read at callback
                    // time.
                    if (loginHelper.isLogin(context.getContext())) {
                        holdRoute1(context, action);
                    }
                }
            });
            return false;
        }
        return true;
    }

    protected abstract boolean isHold(RouteContext context, RouteAction action);

    protected abstract void holdRoute1(RouteContext context, RouteAction action);

}
