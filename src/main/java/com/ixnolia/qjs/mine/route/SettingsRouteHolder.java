/*
 * Claims native routes whose page name is exactly "settings" and opens the settings screen. It
 * adds NEW_TASK only when the context is not an Activity, because Android requires a new task when
 * an activity is started from a non-Activity context.
 */
package com.ixnolia.qjs.mine.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garverix.component.model.RouteAction;
import com.garverix.component.route.CheckLoginRouteHolder;
import com.garverix.component.route.RouteContext;
import com.ixnolia.qjs.mine.settings.SettingsActivity;

public class SettingsRouteHolder extends CheckLoginRouteHolder {
    @Override
    protected boolean isHold(RouteContext context, RouteAction action) {
        if(action.isNativeType()){
            return "settings".equals(action.pageName);
        }
        return false;
    }

    @Override
    protected void holdRoute1(RouteContext context, RouteAction action) {
        Context c = context.getContext();
        Intent intent = new Intent(c, SettingsActivity.class);
        // If the context is an Activity, the settings screen stays in that activity's task.
        if(!(c instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }
}
