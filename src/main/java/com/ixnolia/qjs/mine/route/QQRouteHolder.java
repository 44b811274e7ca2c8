/*
 * Claims native routes whose page name is exactly "QQ" and tries to join a QQ group. The group
 * data is passed through unchanged from the route's extParams. When the join call returns false, a
 * toast is shown instead.
 */
package com.ixnolia.qjs.mine.route;

import com.garverix.component.model.RouteAction;
import com.garverix.component.route.CheckLoginRouteHolder;
import com.garverix.component.route.RouteContext;
import com.garverix.component.toast.core.ToastUtil;
import com.garverix.utils.PackageUtils;

public class QQRouteHolder extends CheckLoginRouteHolder {
    @Override
    protected boolean isHold(RouteContext context, RouteAction action) {
        if (action.isNativeType()) {
            // The comparison is case-sensitive, and a null pageName yields false.
            return "QQ".equals(action.pageName);
        }
        return false;
    }

    @Override
    protected void holdRoute1(RouteContext context, RouteAction action) {
        if (!PackageUtils.joinQQGroup(context.getContext(), action.extParams)) {
            ToastUtil.showToast(context.getContext(), "您没有安装QQ");
        }
    }
}
