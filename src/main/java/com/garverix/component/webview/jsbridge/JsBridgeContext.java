/*
 * Lets a Function reach the host app objects and the bridge itself. Through it a Function can call
 * page handlers, answer page calls by callback id, and add or remove native functions.
 * getActivity, getTarget and getViewGroup may return null.
 */
package com.garverix.component.webview.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.garverix.callback.Callback2;

@SuppressWarnings("unused")
public interface JsBridgeContext {

    Context getContext();

    Activity getActivity();

    Object getTarget();

    Application getApplication();

    ViewGroup getViewGroup();

    void callJsFunction(String handlerName, JsonElement data, Callback2<JsBridgeContext, JsonElement> callback);

    void sendResponseToJs(String callbackId, JsonElement data);

    void addFunction(Function function);

    void removeFunction(String handlerName);

    boolean containsFunction(String handlerName);
}
