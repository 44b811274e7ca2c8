/*
 * Default JsBridgeContext handed to each Function: it exposes the application, the attach target
 * and the host view group, and forwards every bridge operation to the JsBridge that created it.
 * getActivity returns the target only when it is an Activity, and returns null otherwise or once
 * the target has been collected.
 */
package com.garverix.component.webview.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.garverix.callback.Callback2;

import java.lang.ref.WeakReference;

public class DefaultJsBridgeContext implements JsBridgeContext {

    private JsBridge jsBridge;
    private Application application;
    /**
     * Held weakly so that this context does not keep the target or the view group alive, which
     * means getTarget and getViewGroup can later return null.
     */
    private WeakReference<Object> target;
    private WeakReference<ViewGroup> group;

    public DefaultJsBridgeContext(JsBridge jsBridge, Object target, ViewGroup group) {
        this.jsBridge = jsBridge;
        // group must be non-null at construction, and only the application context is kept
        // strongly.
        this.application = (Application) group.getContext().getApplicationContext();
        this.target = new WeakReference<>(target);
        this.group = new WeakReference<>(group);
    }

    @Override
    public Context getContext() {
        return application;
    }

    @Override
    public Activity getActivity() {
        Object result = target.get();
        if (result == null) {
            return null;
        } else if (result instanceof Activity) {
            return (Activity) result;
        }
        return null;
    }

    @Override
    public Object getTarget() {
        return target.get();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public ViewGroup getViewGroup() {
        return group.get();
    }

    @Override
    public void callJsFunction(String handlerName, JsonElement data, Callback2<JsBridgeContext, JsonElement> callback) {
        jsBridge.callJsFunction(handlerName, data, callback);
    }

    @Override
    public void sendResponseToJs(String callbackId, JsonElement data) {
        jsBridge.sendResponseToJs(callbackId, data);
    }

    @Override
    public void addFunction(Function function) {
        jsBridge.addFunction(function);
    }

    @Override
    public void removeFunction(String handlerName) {
        jsBridge.removeFunction(handlerName);
    }

    @Override
    public boolean containsFunction(String handlerName) {
        return jsBridge.containsFunction(handlerName);
    }
}
