/*
 * Settings screen with rows for the account, about, version check, cache size and clearing, and
 * logout. The account and logout rows depend on login state and are rebuilt whenever a started
 * activity returns a result. A silent version check starts on open; tapping the version row either
 * shows the dialog for a version already found or starts a check whose result is shown to the
 * user. Cache size is measured on an IO thread and shown on the main thread. Clearing the cache
 * deletes the files and measures the size again.
 */
package com.ixnolia.qjs.mine.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garverix.component.intent.IntentHelper;
import com.garverix.component.sdk.core.AbsBaseActivity;
import com.garverix.component.store.user.AbsUserStore;
import com.garverix.component.store.user.User;
import com.garverix.component.ui.dialog.CommonDialog;
import com.garverix.component.ui.dialog.NewVersionDialog;
import com.garverix.component.ui.view.TitleView;
import com.garverix.provider.ProviderHelper;
import com.garverix.utils.FileUtils;
import com.garverix.utils.ImageLoadUtils;
import com.garverix.utils.PackageUtils;
import com.garverix.utils.ToastUtils;
import com.ixnolia.qjs.mine.R;
import com.ixnolia.qjs.mine.about.AboutActivity;
import com.ixnolia.qjs.mine.bean.AppNewVersion;
import com.ixnolia.qjs.mine.http.MineHttpHelperKt;
import com.ixnolia.qjs.mine.info.UserInfoActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SettingsActivity extends AbsBaseActivity {

    private ViewGroup userGroup;
    private View versionGroup;

    /**
     * Stays null until a check reports a newer version; the version row's tap handler uses it to
     * choose between checking again and showing the dialog.
     */
    private AppNewVersion version;
    /**
     * Non-null only while a check request is in flight; checkVersion uses it as a guard so only
     * one request runs at a time.
     */
    private Disposable disposable;
    /**
     * Set once the user taps the version row and never cleared. From then on, results are shown as
     * toasts or the dialog rather than only as the row's badge.
     */
    private boolean checkVersionFlag;
    /**
     * Built for the first version found and reused on later taps.
     */
    private NewVersionDialog dialog;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_settings);
        TitleView titleView = findViewById(R.id.title);
        titleView.setTitle(R.string.mine_settings_title);
        titleView.setFinishClickListener(this);

        holdUser();
        findViewById(R.id.group2).setOnClickListener(v -> {
            startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
        });
        holdVersion();
        holdCache();
        holdLogout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account and logout rows are refreshed for any request code, for example after
        // returning from the user-info screen opened with request code 1.
        holdUser();
        holdLogout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and any in-flight check is disposed, so neither a window nor a
        // callback outlives the activity.
        if (dialog != null) dialog.dismiss();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Safe to call more than once: it re-reads the user, resets each child's visibility and
     * replaces the group's click listener.
     */
    private void holdUser() {
        if (userGroup == null) userGroup = findViewById(R.id.group1);

        User user = ProviderHelper.firstByValueType(User.class, "user");
        boolean isLogin = user.isLogin();

        // The last child is shown only when logged out, all others only when logged in
        int count = userGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            // With three children and a signed-in user, children 0 and 1 become visible and child
            // 2 is hidden.
            if (i < count - 1) {
                userGroup.getChildAt(i).setVisibility(isLogin ? View.VISIBLE : View.GONE);
            } else {
                userGroup.getChildAt(i).setVisibility(isLogin ? View.GONE : View.VISIBLE);
            }
        }

        if (isLogin) {
            ImageView imageView = userGroup.findViewById(R.id.image);
            ImageLoadUtils.intoUserPhoto(this, imageView, user.headUrl);
            TextView textView1 = userGroup.findViewById(R.id.text1);
            textView1.setText(user.name);
            TextView textView2 = userGroup.findViewById(R.id.text2);
            textView2.setText(getString(R.string.mine_settings_invite_code_format, user.inviteCode));
            userGroup.setOnClickListener(v -> {
                // Request code 1 means onActivityResult runs when the user-info screen returns,
                // which refreshes this row.
                startActivityForResult(new Intent(SettingsActivity.this, UserInfoActivity.class), 1);
            });
        } else {
            userGroup.setOnClickListener(v -> {
                startActivity(IntentHelper.getLoginIntent(SettingsActivity.this));
            });
        }
    }

    private void holdVersion() {
        versionGroup = findViewById(R.id.group5);
        versionGroup.setOnClickListener(v -> {
            if (version == null) {
                checkVersionFlag = true;
                checkVersion();
            } else {
                showNewVersionDialog();
            }
        });

        TextView textView = versionGroup.findViewById(R.id.text2);
        textView.setText(PackageUtils.getVersionName(SettingsActivity.this));

        // The first check runs silently: a newer version only reveals the badge image in the row.
        checkVersion();
    }

    private void checkVersion() {
        // A tap during the silent startup check only sets the flag, so the in-flight result is
        // then shown to the user.
        if (disposable != null) return;

        disposable = MineHttpHelperKt.getApi().checkVersion()
                .subscribe(response -> {
                    if (response.isOKResult()) {
                        // An OK response with no data means no newer version exists.
                        if (response.data == null) {
                            if (checkVersionFlag) ToastUtils.show(this, "当前已经是最新版本。");
                        } else {
                            version = (AppNewVersion) response.data;
                            if(checkVersionFlag) {
                                showNewVersionDialog();
                            } else {
                                ImageView imageView = versionGroup.findViewById(R.id.image);
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (checkVersionFlag) ToastUtils.show(this,"检查失败请重试");
                    }
                    // Cleared in both the success and error paths so the next tap can start a new
                    // request.
                    disposable = null;
                }, e -> {
                    if (checkVersionFlag) ToastUtils.show(this,"检查失败请重试");
                    disposable = null;
                });
    }

    private void showNewVersionDialog() {
        // Callers reach this only after version is set, either from the tap branch that checks
        // version or from the callback that assigns it first.
        if(dialog == null){
            dialog = new NewVersionDialog(this,
                    version.versionName, version.showText, version.forceUpdate, version.updateUrl);
        }
        dialog.show();
    }

    private void holdCache() {
        View cacheGroup = findViewById(R.id.group6);

        TextView textView = cacheGroup.findViewById(R.id.text);
        File cacheDir = getExternalCacheDir();
        // With no external cache directory, the size shows as zero and the row gets no click
        // handler.
        if (cacheDir == null) {
            textView.setText(Formatter.formatFileSize(this, 0));
        } else {
            Single.<String>create(emitter -> {
                String cacheSize = Formatter.formatFileSize(SettingsActivity.this, getFileSize(cacheDir));
                // The result is emitted only if the subscriber has not been disposed.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(cacheSize);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<String>) textView::setText).isDisposed();

            cacheGroup.setOnClickListener(v -> {
                DialogInterface.OnClickListener listener = (dialog, which) -> {
                    // Only the positive button clears the cache; any other button simply closes
                    // the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        Single.<String>create(emitter -> {
                            try {
                                // The directory is measured again after deletion, so the row shows
                                // whatever remains instead of assuming zero.
                                FileUtils.deleteFile(cacheDir.getPath());
                                String cacheSize = Formatter.formatFileSize(SettingsActivity.this, getFileSize(cacheDir));
                                if (!emitter.isDisposed()) {
                                    emitter.onSuccess(cacheSize);
                                }
                            } catch (Exception e) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(e);
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(textView::setText,
                                        e -> Toast.makeText(this, "清理失败，请重试", Toast.LENGTH_SHORT).show()).isDisposed();
                    }
                };
                new CommonDialog.Builder()
                        .setContent("确定清除缓存吗？")
                        .setOnClickListener(listener)
                        .build(this).show();
            });
        }
    }

    private void holdLogout() {
        View logoutGroup = findViewById(R.id.group7);
        // The user is read from the user store here rather than from the "user" entry, because the
        // same store is needed to log out.
        AbsUserStore store = ProviderHelper.firstByValueType(AbsUserStore.class, "user_store");
        User user = (User) store.get();
        if (user.isLogin()) {
            logoutGroup.setVisibility(View.VISIBLE);
            logoutGroup.setOnClickListener(v -> {
                DialogInterface.OnClickListener listener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        store.logout();
                        // After logout the screen closes, so its login-dependent rows are not left
                        // showing the old state.
                        finish();
                    }
                };
                new CommonDialog.Builder()
                        .setContent("确定退出登录吗？")
                        .setOnClickListener(listener)
                        .build(this).show();
            });
        } else {
            logoutGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Recursively sums file lengths in bytes. A directory holding files of 100 and 200 bytes and a
     * subdirectory with one 50-byte file gives 350.
     */
    private static long getFileSize(File file) {
        if (file.isFile()) {
            return file.length();
        }

        long sum = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read, so that
        // branch counts as zero, as a path that does not exist also does.
        if (files == null) return sum;
        for (File f : files) {
            sum += getFileSize(f);
        }
        return sum;
    }
}
