package com.garverix.component.webview;

/**
 * A response of the web view, received or supplied by a client.
 */
public interface IWebResourceResponse {
}
