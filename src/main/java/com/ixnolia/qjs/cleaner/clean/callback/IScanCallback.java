/*
 * Receives scan events: a start signal, each item as found, and the final list.
 */
package com.ixnolia.qjs.cleaner.clean.callback;

import java.util.List;

public interface IScanCallback<T> {

    void onBegin();

    void onProgress(T junkInfo);

    void onFinish(List<T> list);
}
