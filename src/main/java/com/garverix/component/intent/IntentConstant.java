/*
 * Action strings and extra keys that IntentHelper uses to build the app's screen intents. The two
 * web actions share the WebViewActivity extra keys for title, url, bridge flag and extra params.
 */
package com.garverix.component.intent;

public interface IntentConstant
{
    String ACTION_HOME = "com.garverix.intent.action.HOME";
    String ACTION_USER_INFO = "com.garverix.intent.action.USER_INFO";
    String ACTION_SETTINGS = "com.garverix.intent.action.SETTINGS";
    String ACTION_LOGIN = "com.garverix.intent.action.LOGIN";
    String ACTION_BIND_PHONE = "com.garverix.intent.action.BIND_PHONE";
    String ACTION_WEB = "com.garverix.intent.action.VIEW";
    String ACTION_BIZ_WEB = "com.garverix.intent.action.BIZ_VIEW";


    /**
     * Extra keys read under the same names by both the plain and the biz web intent, so one
     * receiving screen can serve both actions.
     */
    String ARG_WEB_VIEW_TITLE = "WebViewActivity_title";
    String ARG_WEB_VIEW_URL = "WebViewActivity_url";
    String ARG_WEB_VIEW_JS_BRIDGE = "WebViewActivity_js_bridge";
    String ARG_WEB_VIEW_EXT_PARAMS = "WebViewActivity_ext_params";
    String ARG_HOME_INDEX = "HomeActivity_index";
}
