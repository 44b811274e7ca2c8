/*
 * Drives script injection from load progress. A drop in progress marks a new page, and the first
 * report above 80 after that injects the bridge script.
 */
package com.garverix.component.webview.jsbridge;

import com.garverix.component.webview.IWebChromeClient;
import com.garverix.component.webview.IWebView;

public class JsBridgeWebChromeClient extends IWebChromeClient {

    protected JsBridge mJsBridge;

    /**
     * Holds 0 before the first injection, the progress value after an injection, and its negation
     * after a drop. For example, 90 injects, a drop to 20 sets it to -90, and 85 then injects
     * again.
     */
    private int mLastProgress;

    public JsBridgeWebChromeClient(JsBridge jsBridge) {
        mJsBridge = jsBridge;
    }

    @Override
    public void onProgressChanged(IWebView view, int newProgress) {
        if (mLastProgress > 0 && mLastProgress > newProgress) {
            //回退
            //进度开始变小,相当于重新加载一遍页面,需要注入JS代码
            mLastProgress = -mLastProgress;
            mJsBridge.onNewPage();
        }
        if (newProgress > 80 && mLastProgress <= 0) {
            //进度到80时认为已经加载完毕了,可以注入JS代码
            //进度只注入一次
            mLastProgress = newProgress;
            mJsBridge.injectJs();
        }
    }
}
