/*
 * Entry point for the consent flow: callers use shouldShow to decide whether
 * PrivacyAndPermissionActivity is needed and getAuthIntent to start it with the extras it reads.
 * The accepted protocol version lives in a QkStorage under a fixed key. checkProtocolVersion
 * compares that stored value with the current version, and saveProtocolVersion writes it once the
 * user accepts. The activity also uses checkPermission for its own checks.
 */
package com.garverix.component.pp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.garverix.component.storage.impl.QkStorage;

/**
 * 隐私设置帮助器
 *
 */
public class PrivacyAndPermissionHelper {

    /**
     * Extra keys shared with PrivacyAndPermissionActivity, which reads them in onCreate.
     */
    static final String ARG_PROTOCOL_VERSION = "ARG_PROTOCOL_VERSION";
    static final String ARG_PRIVACY_PROTOCOL_URL = "ARG_PRIVACY_PROTOCOL_URL";
    static final String ARG_SERVICE_PROTOCOL_URL = "ARG_SERVICE_PROTOCOL_URL";
    static final String ARG_REQUIRED_PERMISSION = "ARG_REQUIRED_PERMISSION";
    static final String ARG_OTHER_PERMISSION = "ARG_OTHER_PERMISSION";

    private final static String PROTOCOL_VERSION_KEY = "privacy_and_permission_protocol_version";

    /**
     * otherPerms is not consulted here; only a changed version or a missing required permission
     * makes the flow necessary.
     */
    public static boolean shouldShow(Context context, String protocolVersion, String[] requiredPerms, String[] otherPerms) {
        if (!checkProtocolVersion(context, protocolVersion)) {
            return true;
        }
        return !checkPermission(context, requiredPerms);
    }

    public static boolean checkProtocolVersion(Context context, String httpProtocolVersion) {
        // A new QkStorage is opened on each call with the same name and settings as
        // saveProtocolVersion, so both read and write the same entry.
        QkStorage storage = new QkStorage(context, "global_Z2xvYmFs", false, "STORAGE_CRYPT_KEY_PLACEHOLDER");
        String localProtocolVersion = storage.getString(PROTOCOL_VERSION_KEY, "");
        // Any difference, including a null current version against a stored string, means the
        // terms must be accepted again.
        return TextUtils.equals(localProtocolVersion, httpProtocolVersion);
    }

    static void saveProtocolVersion(Context context, String httpProtocolVersion) {
        QkStorage storage = new QkStorage(context, "global_Z2xvYmFs", false, "STORAGE_CRYPT_KEY_PLACEHOLDER");
        storage.putString(PROTOCOL_VERSION_KEY, httpProtocolVersion);
    }

    /**
     * Stops with false at the first permission not granted; an empty array gives true, and the
     * array must not be null because it is iterated directly.
     */
    public static boolean checkPermission(Context context, String[] requiredPerms) {
        for (String perm : requiredPerms) {
            int permissionState = ContextCompat.checkSelfPermission(context, perm);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Packs every input into extras for PrivacyAndPermissionActivity; its RESULT_OK or
     * RESULT_CANCELED reaches the caller only if the intent is started for a result.
     */
    public static Intent getAuthIntent(Context context,
                                       String httpProtocolVersion,
                                       String privacyProtocolUrl,
                                       String serviceProtocolUrl,
                                       String[] requiredPerms,
                                       String[] otherPerms) {
        Intent intent = new Intent(context, PrivacyAndPermissionActivity.class);
        intent.putExtra(ARG_PROTOCOL_VERSION, httpProtocolVersion);
        intent.putExtra(ARG_PRIVACY_PROTOCOL_URL, privacyProtocolUrl);
        intent.putExtra(ARG_SERVICE_PROTOCOL_URL, serviceProtocolUrl);
        intent.putExtra(ARG_REQUIRED_PERMISSION, requiredPerms);
        intent.putExtra(ARG_OTHER_PERMISSION, otherPerms);
        return intent;
    }

}
