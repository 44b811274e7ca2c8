/*
 * Claims native routes whose page name is exactly "updateUserInfo" and opens the user-info screen.
 * Unlike the settings handler, it always adds NEW_TASK, whatever kind of context it is given.
 */
package com.ixnolia.qjs.mine.route;

import android.content.Intent;

import com.garverix.component.model.RouteAction;
import com.garverix.component.route.CheckLoginRouteHolder;
import com.garverix.component.route.RouteContext;
import com.ixnolia.qjs.mine.info.UserInfoActivity;

public class UserInfoRouteHolder extends CheckLoginRouteHolder {
    @Override
    protected boolean isHold(RouteContext context, RouteAction action) {
        if (action.isNativeType()) {
            return "updateUserInfo".equals(action.pageName);
        }
        return false;
    }

    @Override
    protected void holdRoute1(RouteContext context, RouteAction action) {
        Intent intent = new Intent(context.getContext(), UserInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getContext().startActivity(intent);
    }
}
