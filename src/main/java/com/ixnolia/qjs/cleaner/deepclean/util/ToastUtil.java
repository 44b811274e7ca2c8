/*
 * Shows a short, centered toast whose view is a custom layout, with the message padded by one
 * space on each side.
 */
package com.ixnolia.qjs.cleaner.deepclean.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnolia.qjs.cleaner.R;

public class ToastUtil {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // The layout's root must be a TextView, or this cast throws.
        TextView tv = (TextView) View.inflate(context, R.layout.layout_toast, null);
        tv.setText(" " + msg + " ");
        toast.setView(tv);
        toast.show();

    }

}
