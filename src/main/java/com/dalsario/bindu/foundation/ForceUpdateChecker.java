/*
 * Decides from Remote Config values whether the installed build must be updated, and reports it
 * through a callback. Callers create the checker with with(context), attach a listener with
 * onUpdateNeeded, and then call check. check only reads values already active in the Remote Config
 * instance and fetches nothing itself.
 */
package com.dalsario.bindu.foundation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads the update keys from Remote Config and calls onUpdateNeeded with the store URL when an
 * update is required and the installed version differs from the current one.
 */
public class ForceUpdateChecker {

    private static final String TAG = ForceUpdateChecker.class.getSimpleName();

    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    private Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    /**
     * Static factory; the context is used later only by getAppVersion.
     */
    public static ForceUpdateChecker with(Context context) {
        ForceUpdateChecker checker = new ForceUpdateChecker();
        checker.context = context;
        return checker;
    }

    /**
     * Returns this so the setup calls can be chained before check.
     */
    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
            String updateUrl = remoteConfig.getString(KEY_UPDATE_URL);

            // Any mismatch triggers the listener, not only an older install. With a remote value
            // of 2.1, an installed 2.0 or 2.2 both fire it. TextUtils.equals also treats two nulls
            // as equal.
            if (!TextUtils.equals(currentVersion, getAppVersion()) && onUpdateNeededListener != null) {
                onUpdateNeededListener.onUpdateNeeded(updateUrl);
            }
        }
    }

    private String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
            // If the package lookup fails, the version reads as empty and check compares it like
            // any other version name.
            return "";
        }
    }
}
