/*
 * Floating card announcing an app install or uninstall with the app's icon, name and package size.
 * Either button removes the card from the window manager, and the second button also opens
 * JunkCleanActivity. The layout size is copied into static fields on every construction, and those
 * fields are shared by all instances.
 */
package com.ixnolia.qjs.cleaner.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverix.utils.ConvertUtils;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.AppData;
import com.ixnolia.qjs.cleaner.clean.JunkCleanActivity;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;

/**
 * 安装/卸载悬浮窗控件
 */
public class InstallOrUninstallWindowView extends LinearLayout {

    public static int viewWidth;

    public static int viewHeight;

    public InstallOrUninstallWindowView(final Context context, boolean isInstall, final AppData appData) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.install_or_uninstall_window, this);
        View view = findViewById(R.id.install_window_layout);
        ImageView icon = findViewById(R.id.install_app_icon);
        TextView des1 = findViewById(R.id.install_app_des1);
        TextView des2 = findViewById(R.id.install_app_des2);
        // appData must be non-null. Its icon bytes go through convert, and a null result falls
        // back to the big_logo drawable.
        Bitmap appIcon = convert(appData.appIconByte);
        if (appIcon == null) {
            appIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.big_logo);
        }
        icon.setImageBitmap(appIcon);
        // Both branches format the app name and the StorageUtil.convertStorage size text and pass
        // the result to ConvertUtils.toColorSpanned with the ### marker. Only the string resources
        // and the number in the second line differ.
        if (isInstall) {
            des1.setText(ConvertUtils.toColorSpanned(
                    context.getString(R.string.install_window_des1, appData.appName, StorageUtil.convertStorage(appData.pkgSize)),
                    "###", "#2095FE"));
            des2.setText(ConvertUtils.toColorSpanned(
                    context.getString(R.string.install_window_des2, 20), "###", "#FF8C0A"));
        } else {

            des1.setText(ConvertUtils.toColorSpanned(
                    context.getString(R.string.uninstall_window_des1, appData.appName, StorageUtil.convertStorage(appData.pkgSize)),
                    "###", "#2095FE"));
            des2.setText(ConvertUtils.toColorSpanned(
                    context.getString(R.string.uninstall_window_des2, 240), "###", "#FF8C0A"));
        }

        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;

        TextView button1 = findViewById(R.id.button1);
        button1.setOnClickListener(v -> {
            // Each click looks up the window service again and removes this view directly, so the
            // view must still be attached to that window manager.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(InstallOrUninstallWindowView.this);
        });
        TextView button2 = findViewById(R.id.button2);
        button2.setOnClickListener(v -> {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(InstallOrUninstallWindowView.this);
            Intent intent = new Intent(context, JunkCleanActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    //byte数组转bitmap
    public static Bitmap convert(byte[] bs) {
        // decodeByteArray also returns null for bytes it can't decode, so callers handle null in
        // both cases.
        if (bs == null) {
            return null;
        } else {
            return BitmapFactory.decodeByteArray(bs, 0, bs.length);
        }
    }

}
