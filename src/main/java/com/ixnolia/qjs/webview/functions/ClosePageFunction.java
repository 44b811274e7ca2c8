package com.ixnolia.qjs.webview.functions;

/**
 * JS bridge function qk_closePage: the app's name for closing the screen that shows the page.
 */
public class ClosePageFunction extends com.garverix.component.webview.jsbridge.function.ClosePageFunction {

    @Override
    public String name() {
        return "qk_closePage";
    }
}
