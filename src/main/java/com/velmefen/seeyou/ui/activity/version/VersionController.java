package com.velmefen.seeyou.ui.activity.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.velmefen.seeyou.R;

/**
 * The app's version: the version saved at first start tells an update from a new install
 * (isNewVersion). Updates go through the app store and the app checks for none, so no update is
 * known here and the update dialog only tells that this is the latest version.
 */
public class VersionController {

    private static final String PREFS = "seeyou_version";
    private static final String KEY_VERSION = "saved_version";

    private static VersionController instance;

    private Activity currentActivity;

    public static synchronized VersionController getInstance() {
        if (instance == null) {
            instance = new VersionController();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String currentVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void saveVersion(Context context) {
        prefs(context).edit().putString(KEY_VERSION, currentVersion(context)).apply();
    }

    /** True when a version was saved before and it is not this one: the app was updated. */
    public boolean isNewVersion(Context context) {
        String saved = prefs(context).getString(KEY_VERSION, null);
        return saved != null && !saved.equals(currentVersion(context));
    }

    public boolean isUpdateAvailable() {
        return false;
    }

    public boolean hasNewVersion(Context context) {
        return false;
    }

    /** The store downloads the update, so the app never does. */
    public boolean isDownloading() {
        return false;
    }

    public void performUpdate() {
        Activity activity = currentActivity;
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public void showUpdateDialog(Activity activity, boolean showLatest, boolean manual, boolean force, boolean fromMessage) {
        if (showLatest) {
            Toast.makeText(activity, R.string.version_is_latest, Toast.LENGTH_SHORT).show();
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void release() {
        currentActivity = null;
    }
}
