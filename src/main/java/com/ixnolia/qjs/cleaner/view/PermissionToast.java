/*
 * Shows a long custom toast for permission prompts, built from permission_toast_layout with the
 * context from ContextProvider and placed at the bottom, 50 px up.
 */
package com.ixnolia.qjs.cleaner.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.garverix.component.context.ContextProvider;
import com.ixnolia.qjs.cleaner.R;

/**
 * 权限相关Toast
 */

public class PermissionToast {

    public static void show() {
        show(Toast.LENGTH_LONG);
    }

    private static void show(int duration) {
        Context context = ContextProvider.getContext();

        // Inflated with no parent because the Toast hosts the view; every call builds a new Toast.
        View view = LayoutInflater.from(context).inflate(R.layout.permission_toast_layout, null);
        Toast mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setGravity(Gravity.BOTTOM, 0, 50);
        mToast.setView(view);
        mToast.show();
    }
}
