package com.garverix.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garverix.component.toast.core.ToastUtil;

/**
 * Short toasts, through ToastUtil.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        ToastUtil.showToast(context, message);
    }

    /**
     * Shows the fallback when the message is empty.
     */
    public static void show(Context context, String message, String fallback) {
        show(context, TextUtils.isEmpty(message) ? fallback : message);
    }
}
