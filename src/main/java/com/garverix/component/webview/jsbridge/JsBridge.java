/*
 * Two-way bridge between a WebView page and native code, with messages carried as JSON. attach
 * loads the bridge script and registers an inbound channel and a chrome client. That client calls
 * onNewPage and injectJs as load progress changes, and injectJs sets COMPLETED and flushes the
 * messages that were queued before then. Page messages enter through onJsCall and are parsed on
 * the io executor. Each one either completes a callback stored by callJsFunction or runs a
 * registered Function on the main executor. All script evaluation goes through callJsOnUIThread on
 * the main executor.
 */
package com.garverix.component.webview.jsbridge;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garverix.callback.Callback2;
import com.garverix.component.webview.IWebChromeClient;
import com.garverix.component.webview.IWebView;
import com.garverix.utils.ExecutorUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class JsBridge {

    private static final String JS_PATH = "assets/WebViewJavascriptBridge.min.js";
    private static final String BRIDGE_NAME = "WVJBInterface";

    private static final int NOT_ATTACH = 0;
    private static final int ATTACHING = 1;
    private static final int COMPLETED = 2;
    private static final int DETACHED = 3;

    private IWebView mWebView;
    private IWebChromeClient mChromeClient;
    private JsBridgeContext context;
    /**
     * Read from the io executor, the main executor and page threads, so it is volatile. Only
     * COMPLETED lets messages reach the page.
     */
    private volatile int status = NOT_ATTACH;
    /**
     * Messages waiting for injection. The list is guarded by this object's lock, filled by
     * callJsOnUIThread and drained in order by setReady.
     */
    private LinkedList<String> mLazyList = new LinkedList<>();
    private Map<String, Function> mFunctionMap = new ConcurrentHashMap<>();
    /**
     * Keyed by the callback id as a decimal string, so a page reply with responseId "3" finds the
     * callback stored for id 3.
     */
    private Map<String, Callback2<JsBridgeContext, JsonElement>> mCallBackMap = new ConcurrentHashMap<>();
    private String jsCode;
    private AtomicInteger callBackId = new AtomicInteger();
    private ExecutorService main = ExecutorUtils.main();
    private ExecutorService io = ExecutorUtils.io();
    private OnJsBridgeEventListener listener;

    public void setLogger(Logger logger) {}

    protected JsBridgeContext getBridgeContext(Object target, ViewGroup viewGroup) {
        return new DefaultJsBridgeContext(this, target, viewGroup);
    }

    public void attach(IWebView webView, Activity activity, ViewGroup viewGroup) {
        attach(webView, (Object) activity, viewGroup);
    }

    /**
     * Proceeds only from NOT_ATTACH, so a second attach without a detach in between changes
     * nothing.
     */
    public void attach(IWebView webView, Object attachTarget, ViewGroup viewGroup) {
        if (status == DETACHED) {
            return;
        }
        if (status != NOT_ATTACH) {
            return;
        }
        mWebView = webView;
        status = NOT_ATTACH;
        if (listener != null) listener.onStatusChanged(status);
        this.context = getBridgeContext(attachTarget, viewGroup);
        // The \\Z delimiter makes the whole stream a single token. The script must be on the class
        // path at JS_PATH, and it is read only once and kept across re-attach.
        if (TextUtils.isEmpty(jsCode)) {
            StringBuilder stringBuilder = new StringBuilder();
            InputStream inputStream = getClass().getClassLoader().getResourceAsStream(JS_PATH);
            Scanner scanner = new Scanner(inputStream).useDelimiter("\\Z");
            while (scanner.hasNext()) {
                stringBuilder.append(scanner.next());
            }
            scanner.close();
            jsCode = stringBuilder.toString();
        }
        // From API 17 the page reaches native code through the WVJBInterface object. Below that,
        // the JellyBean client reads messages from window.prompt instead.
        if (Build.VERSION.SDK_INT > 16) {
            webView.addJavascriptInterface(new JsBridgeInterface(this), BRIDGE_NAME);
            mChromeClient = new JsBridgeWebChromeClient(this);
        } else {
            mChromeClient = new JsBridgeWebChromeClientJellyBean(this);
        }
        webView.addWebChromeClient(mChromeClient);
    }

    /**
     * Called when load progress falls. ATTACHING makes new outgoing messages queue until the
     * script is injected again.
     */
    void onNewPage() {
        status = ATTACHING;
        if (listener != null) listener.onStatusChanged(status);
    }

    void injectJs() {
        if (mWebView == null) return;
        mWebView.evaluateJavascript(jsCode);
        setReady();
    }

    private void setReady() {
        status = COMPLETED;
        if (listener != null) listener.onStatusChanged(status);
        if (listener != null) listener.onCallLazyFunction();
        // Draining under the same lock that callJsOnUIThread takes stops a message from being
        // queued after the drain has finished.
        synchronized (this) {
            // 回调因为JsBridge还未注入,而暂缓通知的接口
            while (!mLazyList.isEmpty()) {
                String callbackFunction = mLazyList.remove();
                callJsOnUIThread(callbackFunction);
            }
        }
    }

    /**
     * Returns to NOT_ATTACH, so attach may be called again. Registered functions stay in place.
     */
    public void detach() {
        status = NOT_ATTACH;
        if (listener != null) listener.onStatusChanged(status);
        if (mWebView == null) return;
        mWebView.removeJavascriptInterface(BRIDGE_NAME);
        mWebView.removeWebChromeClient(mChromeClient);
        mWebView = null;
    }

    void onJsCall(final String result) {
        if (status == DETACHED) return;
        Runnable runnable = () -> parserJson(result);
        io.execute(runnable);
    }

    private void parserJson(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            JsonObject obj = element.getAsJsonObject();
            // A responseId means the page is answering an earlier callJsFunction. Because the
            // callback is removed from the map, it fires at most once, and an unknown or repeated
            // id reaches only the listener.
            if (obj.has("responseId")) {
                String callbackId = obj.get("responseId").getAsString();
                JsonElement data = obj.get("responseData");
                Callback2<JsBridgeContext, JsonElement> callback = mCallBackMap.remove(callbackId);
                if (listener != null) listener.onJsSendResponse(callbackId, data, callback);
                if (callback != null) {
                    Runnable task = () -> callback.onSuccess(context, data);
                    main.execute(task);
                }
            } else if (obj.has("handlerName")) {
                String handleName = obj.get("handlerName").getAsString();
                String callbackId = null;
                if (obj.has("callbackId")) {
                    callbackId = obj.get("callbackId").getAsString();
                }
                JsonElement data = obj.get("data");
                Function function = mFunctionMap.get(handleName);
                if (listener != null)
                    listener.onJsCallFunction(handleName, data, callbackId, function);
                // An unregistered handler reaches the listener with a null function and is
                // otherwise dropped. A reply goes back only when the function returns non-null and
                // the page gave a callback id.
                if (function != null) {
                    String id = callbackId;
                    Runnable task = () -> {
                        JsonElement result = function.execute(context, data, id);
                        if (result != null && !TextUtils.isEmpty(id)) {
                            sendResponseToJs(id, result);
                        }
                    };
                    main.execute(task);
                }

            }
        } catch (Exception e) {// json 格式不对
            return;
        }
    }

    /**
     * Sends {responseId, responseData} to the page. An empty id is skipped because the page would
     * have no callback to match it against.
     */
    public void sendResponseToJs(String callbackId, JsonElement data) {
        if (status == DETACHED) return;
        if (TextUtils.isEmpty(callbackId)) return;
        Runnable runnable = () -> {
            JsonObject back = new JsonObject();
            try {
                back.addProperty("responseId", callbackId);
                back.add("responseData", data);
            } catch (Exception e) {
                return;
            }
            String onCallBack = back.toString();
            if (listener != null) listener.onSendResponseToJs(callbackId, data);
            callJsOnUIThread(onCallBack);
        };
        io.execute(runnable);
    }

    /**
     * When DETACHED, the callback fails at once with code -1. Otherwise the request {handlerName,
     * data, callbackId} is built on the io executor and sent, or queued if the script is not yet
     * injected.
     */
    public void callJsFunction(final String handlerName, JsonElement data, Callback2<JsBridgeContext, JsonElement> callback) {
        if (status == DETACHED) {
            if (callback != null) {
                callback.onFail(context, -1, null, null);
            }
            return;
        }
        Runnable runnable = () -> {
            // 构建 json
            JsonObject request = new JsonObject();
            int id = -1;
            try {
                request.addProperty("handlerName", handlerName);
                request.add("data", data);
                if (callback != null) {
                    // Ids start at 1 and rise by one for each call that has a callback, so the
                    // third such call sends callbackId 3. Without a callback, id stays -1 and the
                    // listener gets a null id.
                    id = callBackId.addAndGet(1);
                    request.addProperty("callbackId", id);
                    mCallBackMap.put(Integer.toString(id), callback);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFail(context, 0, "构建 json 错误", e);
                }
                return;
            }
            String json = request.toString();
            if (listener != null) listener.onCallJsFunction(handlerName, data, id == -1 ? null : String.valueOf(id), callback);
            callJsOnUIThread(json);
        };
        io.execute(runnable);
    }

    /**
     * Status is checked once without the lock and again inside it, because setReady may switch to
     * COMPLETED and drain the queue in between.
     */
    private void callJsOnUIThread(String json) {
        if (status == DETACHED) return;
        if (status != COMPLETED) {
            synchronized (this) {
                if (status != COMPLETED) {
                    // 未完成 JsBridge 注入,暂时将回调保存起来,待注入完成后，再回调
                    mLazyList.add(json);
                    return;
                }
            }
        }
        // Rechecked on the main executor, since a detach or a new page can come after posting. In
        // that case the message is dropped rather than queued.
        Runnable runnable = () -> {
            if (status != COMPLETED || mWebView == null) return;
            if (listener != null) listener.onCallJs(json);
            mWebView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + json + ")");
        };
        main.execute(runnable);
    }

    public void addFunction(Function function) {
        if (status == DETACHED) return;
        // A function with the same name() replaces the earlier one, and ConcurrentHashMap rejects
        // a null name.
        mFunctionMap.put(function.name(), function);
        if (listener != null) listener.onFunctionAdded(function);
    }

    public boolean containsFunction(String handlerName) {
        if (status == DETACHED) return false;
        return mFunctionMap.containsKey(handlerName);
    }

    public void removeFunction(String handlerName) {
        if (status == DETACHED) return;
        Function function = mFunctionMap.remove(handlerName);
        if (function != null) {
            if (listener != null) listener.onFunctionRemoved(function);
        }
    }

    public void setOnJsBridgeEventListener(OnJsBridgeEventListener listener) {
        this.listener = listener;
    }
}
