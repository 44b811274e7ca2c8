/*
 * Describes a route as Gson reads it: a numeric type, a page name, an H5 URL, extra params, a
 * route URL and a login flag. Helpers classify the type and the flag, and equals and hashCode
 * compare by value.
 */
package com.garverix.component.model;

import com.google.gson.annotations.SerializedName;

public class RouteAction {

    public static final int ROUTER_TYPE_NATIVE = 0;
    public static final int ROUTER_TYPE_H5 = 1;
    public static final String PAGE_NAME_COMMON = "common";

    @SerializedName("routeType")
    public int routeType;

    /**
     * Read from the nativeIdentifier key; isCommonH5Type compares it to PAGE_NAME_COMMON.
     */
    @SerializedName("nativeIdentifier")
    public String pageName;

    @SerializedName("h5Url")
    public String h5Url;

    @SerializedName("extParams")
    public String extParams;

    @SerializedName("routeUrl")
    public String routeUrl;

    @SerializedName("needLogin")
    public int needLogin;

    public boolean isNativeType() {
        return routeType == ROUTER_TYPE_NATIVE;
    }

    public boolean isCommonH5Type() {
        // Both conditions must hold, so a routeType of 1 with a null pageName, or any name other
        // than common, gives false. Calling equals on the constant keeps a null pageName from
        // throwing.
        return routeType == ROUTER_TYPE_H5 && PAGE_NAME_COMMON.equals(pageName);
    }

    public boolean isNeedLogin() {
        // Any nonzero value gives true, so 2 or -1 count the same as 1.
        return needLogin != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than getClass, so a subclass instance can equal a plain
        // RouteAction.
        if (!(o instanceof RouteAction)) {
            return false;
        }

        RouteAction that = (RouteAction) o;

        if (routeType != that.routeType) {
            return false;
        }
        if (needLogin != that.needLogin) {
            return false;
        }
        if (pageName != null ? !pageName.equals(that.pageName) : that.pageName != null) {
            return false;
        }
        if (h5Url != null ? !h5Url.equals(that.h5Url) : that.h5Url != null) {
            return false;
        }
        if (extParams != null ? !extParams.equals(that.extParams) : that.extParams != null) {
            return false;
        }
        return routeUrl != null ? routeUrl.equals(that.routeUrl) : that.routeUrl == null;
    }

    @Override
    public int hashCode() {
        int result = routeType;
        result = 31 * result + (pageName != null ? pageName.hashCode() : 0);
        result = 31 * result + (h5Url != null ? h5Url.hashCode() : 0);
        result = 31 * result + (extParams != null ? extParams.hashCode() : 0);
        result = 31 * result + (routeUrl != null ? routeUrl.hashCode() : 0);
        result = 31 * result + needLogin;
        return result;
    }
}
