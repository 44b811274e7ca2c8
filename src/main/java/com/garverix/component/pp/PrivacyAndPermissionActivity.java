/*
 * Runs the consent and permission flow in a transparent activity and reports RESULT_OK or
 * RESULT_CANCELED to its caller. onCreate reads the protocol version, the two protocol URLs and
 * two permission lists from the intent built by PrivacyAndPermissionHelper. It then shows the
 * privacy dialog if the stored version differs, the permission dialog if a permission is missing,
 * or finishes at once. Accepting the privacy dialog stores the version and calls authPermission,
 * which either asks the system for the permissions or opens the app's settings page. Results
 * return through onRequestPermissionsResult or onActivityResult; there, only the required list
 * decides success, and otherwise the permission dialog comes back.
 */
package com.garverix.component.pp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.garverix.component.intent.IntentHelper;
import com.garverix.component.pp.dialog.ConfirmPrivacyDialog;
import com.garverix.component.pp.dialog.PermissionDialog;
import com.garverix.component.pp.dialog.PrivacyDialog;
import com.garverix.component.sdk.core.AbsBaseTransparentActivity;

/**
 * 授权页
 *
 */
public class PrivacyAndPermissionActivity extends AbsBaseTransparentActivity {
    /**
     * Snapshot from onCreate of whether every permission in allPerms was granted; it is not
     * refreshed later, so authPermission acts on the startup state.
     */
    private boolean hasPermission;
    /**
     * Once set, authPermission opens the app's settings page instead of requesting again; nothing
     * resets it to false.
     */
    private boolean shouldGoSettings;
    /**
     * Shared by authPermission and onRequestPermissionsResult: 0 means rationales have not been
     * inspected yet, 3 means none of allPerms needed a rationale at that first check, 2 means the
     * settings route was chosen, and 1 covers the remaining cases.
     */
    private int requestPermissionBefore = 0;

    /**
     * Required permissions come first, then optional ones; onRequestPermissionsResult relies on
     * this order to treat the first requiredPerms.length results as required.
     */
    private String[] allPerms;
    private String[] otherPerms;
    private String[] requiredPerms;
    private String protocolVersion;
    private String privacyProtocolUrl;
    private String serviceProtocolUrl;

    private PrivacyDialog privacyDialog;
    private PermissionDialog permissionDialog;
    private ConfirmPrivacyDialog confirmPrivacyDialog;

    /**
     * Left empty so the back key cannot end the flow without a result; the user leaves through the
     * dialogs' buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.protocolVersion = intent.getStringExtra(PrivacyAndPermissionHelper.ARG_PROTOCOL_VERSION);
        this.privacyProtocolUrl = intent.getStringExtra(PrivacyAndPermissionHelper.ARG_PRIVACY_PROTOCOL_URL);
        this.serviceProtocolUrl = intent.getStringExtra(PrivacyAndPermissionHelper.ARG_SERVICE_PROTOCOL_URL);
        this.requiredPerms = intent.getStringArrayExtra(PrivacyAndPermissionHelper.ARG_REQUIRED_PERMISSION);
        this.otherPerms = intent.getStringArrayExtra(PrivacyAndPermissionHelper.ARG_OTHER_PERMISSION);
        // Either extra may be absent and then counts as zero entries; 2 required and 1 other
        // permission give a length-3 array with the required ones at indexes 0 and 1.
        this.allPerms = new String[(requiredPerms == null ? 0 : requiredPerms.length) + (otherPerms == null ? 0 : otherPerms.length)];
        if (requiredPerms != null) {
            System.arraycopy(requiredPerms, 0, allPerms, 0, requiredPerms.length);
        }
        if (otherPerms != null) {
            System.arraycopy(otherPerms, 0, allPerms, requiredPerms == null ? 0 : requiredPerms.length, otherPerms.length);
        }
        // 缓存检查
        boolean isProtocolVersionOk = PrivacyAndPermissionHelper.checkProtocolVersion(this, protocolVersion);
        // An empty allPerms counts as fully granted, because checkPermission finds nothing to
        // reject.
        hasPermission = PrivacyAndPermissionHelper.checkPermission(this, allPerms);
        // A changed protocol version takes priority over missing permissions; accepting the
        // privacy dialog leads on to the permission step.
        if (!isProtocolVersionOk) {
            authPrivacy();
        } else if (!hasPermission) {
            showPermissionDialog();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void authPrivacy() {
        privacyDialog = new PrivacyDialog.Builder()
                .setOnProtocol1ClickListener(v -> gotoWebPage(getString(R.string.pp_web_title_privacy_protocol1), serviceProtocolUrl))
                .setOnProtocol2ClickListener(v -> gotoWebPage(getString(R.string.pp_web_title_privacy_protocol2), privacyProtocolUrl))
                .setOnClickListener((dialog, which) -> {
                    // Disagree opens a second confirmation instead of quitting and leaves the
                    // privacy dialog open beneath it; agree or any other code stores the version
                    // first, so the privacy dialog is skipped on the next launch.
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            showConfirmPrivacyDialog();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                        default:
                            dialog.dismiss();
                            PrivacyAndPermissionHelper.saveProtocolVersion(PrivacyAndPermissionActivity.this, protocolVersion);
                            authPermission();
                            break;
                    }
                })
                .build(this);
        privacyDialog.show();
    }

    protected void gotoWebPage(String title, String serviceProtocolUrl) {
        Intent intent = IntentHelper.getWebIntent(this, title, serviceProtocolUrl, false);
        startActivity(intent);
    }

    private void showConfirmPrivacyDialog() {
        // Created once and reused; its negative button cancels the whole flow, while its positive
        // button only closes it and returns the user to the privacy dialog.
        if (confirmPrivacyDialog == null) {
            confirmPrivacyDialog = new ConfirmPrivacyDialog(this, (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                    default:
                        dialog.dismiss();
                        break;

                }
            });
        }
        confirmPrivacyDialog.show();
    }

    private void authPermission() {
        // hasPermission comes from onCreate, so a user who already held every permission and only
        // had to re-accept the protocol finishes here with RESULT_OK.
        if (hasPermission) {
            setResult(RESULT_OK);
            finish();
        } else {
            // The rationale scan runs only on the first call. With one permission that shows a
            // rationale and one that does not, the state goes to 1 and then to 2, with
            // shouldGoSettings set; with no rationale at all it becomes 3.
            if (requestPermissionBefore == 0) {
                boolean shouldRequest = false;
                boolean shouldNotRequest = false;
                for (String p : allPerms) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                        shouldRequest = true;
                        requestPermissionBefore = 1;
                    } else {
                        shouldNotRequest = true;
                    }
                }
                if (shouldRequest && shouldNotRequest) {
                    shouldGoSettings = true;
                    requestPermissionBefore = 2;
                }
                if (requestPermissionBefore == 0) {
                    requestPermissionBefore = 3;
                }
            }
            if (shouldGoSettings) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // When the user comes back from settings, onActivityResult rechecks the required
                // permissions.
                startActivityForResult(intent, 1);
            } else {
                ActivityCompat.requestPermissions(this, allPerms, 1);
            }
            // The permission dialog closes once the request is launched; showPermissionDialog
            // reopens the same instance if the outcome falls short.
            if (permissionDialog != null) {
                permissionDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result delivered here, whatever its request code, rechecks only requiredPerms, so
        // optional permissions left denied still give RESULT_OK.
        if (!PrivacyAndPermissionHelper.checkPermission(this, requiredPerms)) {
            showPermissionDialog();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the system returns empty arrays, as when the request is interrupted, the permission
        // dialog is offered again.
        if (permissions.length != 0 && grantResults.length != 0) {
            int requiredCount = requiredPerms == null ? 0 : requiredPerms.length;
            int index = -1;
            // Only denials among the first requiredCount entries (the required permissions) block
            // success.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (i < requiredCount) {
                        index = i;
                        break;
                    }
                }
            }
            // With required {A, B}, other {C} and results granted, granted, denied, index stays -1
            // and the flow succeeds despite C.
            if (index == -1) {
                setResult(RESULT_OK);
                finish();
            } else {
                boolean shouldGoSettings = false;
                // Starting at the first denied required permission, any denied required one that
                // has no rationale to show switches the flow to the settings route.
                for (int i = index; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (i < requiredCount) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                                shouldGoSettings = true;
                                break;
                            }
                        }
                    }
                }
                // The local flag is copied into the field so that a later authPermission call
                // opens settings.
                if (shouldGoSettings) {
                    this.shouldGoSettings = true;
                }
                // The jump to settings is immediate only when the first scan found no rationale
                // (state 3); otherwise the permission dialog appears, and its positive button
                // calls authPermission, which opens settings if the field was set.
                if (shouldGoSettings && requestPermissionBefore == 3) {
                    requestPermissionBefore = 2;
                    authPermission();
                } else {
                    requestPermissionBefore = 1;
                    showPermissionDialog();
                }
            }
        } else {
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        // Created once and reused: the positive button retries authPermission, while negative or
        // any other code ends with RESULT_CANCELED.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this, (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // 触发权限申请
                        authPermission();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                    default:
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                }
            });
        }
        permissionDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closes whichever dialogs exist so none stays attached to the destroyed activity's
        // window.
        super.onDestroy();
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (confirmPrivacyDialog != null) {
            confirmPrivacyDialog.dismiss();
        }
    }
}
