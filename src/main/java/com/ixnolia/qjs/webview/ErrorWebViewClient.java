/*
 * Lays an error layout over a container when the page being shown gets an HTTP error, and removes
 * it when a later page finishes without one. errorGroupDepth counts error events while the overlay
 * shows, with zero meaning hidden. pageFailed lets the failed page's own onPageFinished keep the
 * overlay in place. The layout's second child acts as a retry button that reloads the page.
 */
package com.ixnolia.qjs.webview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garverix.component.webview.IWebResourceRequest;
import com.garverix.component.webview.IWebResourceResponse;
import com.garverix.component.webview.IWebView;
import com.garverix.component.webview.IWebViewClient;

public class ErrorWebViewClient extends IWebViewClient {

    private ViewGroup errorGroup;
    private ViewGroup group;
    private int errorGroupDepth;
    // An HTTP error came for the page now loading, so its own onPageFinished keeps the error view.
    private boolean pageFailed;

    public ErrorWebViewClient(ViewGroup group) {
        this.group = group;
    }

    private void showErrorView(IWebView webView) {
        pageFailed = true;
        if (errorGroupDepth != 0) {
            // 已经展示了错误界面，只增加计数
            errorGroupDepth++;
            return;
        }

        errorGroupDepth = 1;

        // Inflated once and reused; attachToRoot is false because addView below attaches it.
        if (errorGroup == null) {
            errorGroup = (ViewGroup) LayoutInflater.from(group.getContext()).inflate(R.layout.web_layout_error, group, false);
        }
        // Set on each show because hideErrorView clears the listener.
        errorGroup.getChildAt(1).setOnClickListener(v -> {
            webView.reload();
            errorGroupDepth++;
        });

        group.addView(errorGroup);
    }

    private void hideErrorView() {
        if (errorGroupDepth != 0) {
            errorGroupDepth = 0;
            errorGroup.getChildAt(1).setOnClickListener(null);
            group.removeView(errorGroup);
        }
    }

    @Override
    public void onPageFinished(IWebView webView, String url) {
        if (!pageFailed) hideErrorView();
        // Cleared after each finish so the next load counts as good unless it reports an error.
        pageFailed = false;
    }

    @Override
    public void onReceivedHttpError(IWebView webView, IWebResourceRequest request, IWebResourceResponse errorResponse) {
        // Only errors whose request URL equals the web view's current URL count, so failed
        // sub-resources leave the page alone.
        if (webView.getUrl().equals(request.getUrl().toString())) {
            showErrorView(webView);
        }
    }
}
