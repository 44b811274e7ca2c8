package com.garverix.component.share.wechat.wrshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.garverix.component.share.base.Util;
import com.garverix.component.share.wechat.bean.AppPakgBean;
import com.garverix.utils.GsonUtils;
import com.garverix.utils.PackageUtils;
import com.garverix.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Hands shares to WeChat's own share screens by system intents: scene 0 is a chat (friend), scene 1 the
 * timeline. WeChat's OpenSDK is not part of the build, so the shares that the handlers send "through the
 * SDK" under a share app's identity (package and WeChat app id from shareWxReady) take the same screens.
 */
public class ShareUtils {
    static final String WX_PACKAGE = "com.tencent.mm";
    static final String WX_SESSION_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    static final String WX_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static void sharePureText(Activity activity, String text) {
        send(activity, 0, text, null);
    }

    public static void shareTextAndImage(Activity activity, String text, File file) {
        send(activity, 1, text, file);
    }

    /**
     * The first installed app of the JSON list {"shareAppList":[{shareAppPackAge, shareAppKey:[{id}],
     * isDefault}]} that has a key, the default one first: {package, WeChat app id}, or null when none is
     * installed. The listener, when given, gets the same result.
     */
    public static String[] shareWxReady(Activity activity, GetResultListener<String[]> listener, String packages) {
        String[] result = null;
        AppPakgBean bean = TextUtils.isEmpty(packages) ? null : GsonUtils.gson.fromJson(packages, AppPakgBean.class);
        if (bean != null && bean.getShareAppList() != null) {
            for (int round = 1; round >= 0 && result == null; round--) {
                for (AppPakgBean.ShareAppListBean app : bean.getShareAppList()) {
                    if ((round == 1) == (app.getIsDefault() == 1) && app.getShareAppKey() != null
                            && !app.getShareAppKey().isEmpty()
                            && PackageUtils.isApkInstalled(activity, app.getShareAppPackAge())) {
                        result = new String[]{app.getShareAppPackAge(), app.getShareAppKey().get(0).getId()};
                        break;
                    }
                }
            }
        }
        if (listener != null) {
            if (result == null) {
                listener.onError();
            } else {
                listener.onSuccess(result);
            }
        }
        return result;
    }

    public static void throughSdkShareWXImage(WeakReference<Activity> activity, String packageName, String appId, File file) {
        send(activity.get(), 0, null, file);
    }

    public static void shareWXCriceText(WeakReference<Activity> activity, String packageName, String appId, String text, int scene) {
        send(activity.get(), scene, text, null);
    }

    /**
     * A web page: title, description and address as the text, the thumbnail as the image.
     */
    public static void shareWXRX(WeakReference<Activity> activity, String packageName, String appId, String title,
                                 String desc, String webUrl, int scene, Bitmap bitmap) {
        Activity a = activity.get();
        File thumb = a == null || bitmap == null ? null : Util.saveImageToFile(a, bitmap);
        send(a, scene, title + "  " + desc + "  " + webUrl, thumb);
    }

    /**
     * A mini program cannot go through an intent: its page address goes to the chat as a web page.
     */
    public static void throughSdkShareMiniProgram(WeakReference<Activity> activity, String packageName, String appId,
                                                  String path, String webUrl, String miniId, int miniType,
                                                  String title, String desc, File file) {
        send(activity.get(), 0, title + "  " + desc + "  " + webUrl, file);
    }

    private static void send(Activity activity, int scene, String text, File image) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setClassName(WX_PACKAGE, scene == 0 ? WX_SESSION_UI : WX_TIMELINE_UI);
        if (image == null) {
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        } else {
            // From API 24 on, a file Uri handed to another app throws, so the image goes through the
            // app's FileProvider with a read grant, as PackageUtils.installApk does.
            Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(image)
                    : FileProvider.getUriForFile(activity, "com.ixnolia.qktx.fileprovider", image);
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (text != null) {
                intent.putExtra("Kdescription", text);
            }
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, "未安装微信");
        }
    }
}
