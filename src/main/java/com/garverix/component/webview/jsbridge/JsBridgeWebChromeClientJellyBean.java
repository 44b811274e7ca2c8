package com.garverix.component.webview.jsbridge;

import android.text.TextUtils;

import com.garverix.component.webview.IJsPromptResult;
import com.garverix.component.webview.IWebView;

public class JsBridgeWebChromeClientJellyBean extends JsBridgeWebChromeClient {

    public JsBridgeWebChromeClientJellyBean(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean onJsPrompt(IWebView view, String url, String message, String defaultValue, IJsPromptResult result) {
        String data = match(url, message, defaultValue);
        if (!TextUtils.isEmpty(data)) {
            //jsBridge 返回的json
            mJsBridge.onJsCall(data);
            result.confirm();
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * url : 加载此 web 的 url;
     * message: window.prompt() 中的message参数，JsBridge 中一般为固定的字符串 “_wvjbxx”;
     * defaultValue: window.prompt() 中的defaultValue参数，JsBridge 中本质上为要回调给Android 的json字符串
     *
     * @param url          url
     * @param message      固定的字符串“_wvjbxx”
     * @param defaultValue json string
     * @return 要处理的 json 字符串
     */
    protected String match(String url, String message, String defaultValue) {
        return "_wvjbxx".equals(message) ? defaultValue : null;
    }

}
