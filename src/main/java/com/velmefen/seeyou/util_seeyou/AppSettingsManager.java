/*
 * Opens a permission or settings screen suited to the device maker. jumpToPermissionPage maps
 * Build.MANUFACTURER to one of the private jump methods, and each builds an explicit or action
 * intent for a vendor screen. Several of them fall back to openAppSettings, the app-details page
 * for this app's own package, when launching fails. launchPackageLauncher serves the makers whose
 * screen is reached by starting some package's launcher activity. The only state is the Context
 * passed in, used for every lookup and launch, and targetPackage, which the vendor intents carry.
 */
package com.velmefen.seeyou.util_seeyou;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.log.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class AppSettingsManager {
    private final String TAG = "PermissionPageManager";
    private Context context;
    /**
     * Fixed package string: the Meizu and MIUI intents pass it as an extra, while the Huawei, LG
     * and Sony intents use it as their action string.
     */
    private String targetPackage = "com.donkor.demo";

    public AppSettingsManager(Context context) {
        this.context = context;
    }

    /**
     * Starts the first launcher activity of packageName. When the package lookup throws, the stack
     * trace is printed and nothing opens; when the package has no launcher activity nothing opens
     * either. Only a failing startActivity falls back to the app-details page.
     */
    private void launchPackageLauncher(String packageName) {
        PackageInfo packageinfo = null;
        try {
            packageinfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo != null) {
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(packageinfo.packageName);
            // setPackage limits the MAIN/LAUNCHER query to that one package, so every result
            // belongs to it; the count and each package/class pair are written to the error log.
            List<ResolveInfo> resolveinfoList = this.context.getPackageManager().queryIntentActivities(intent, 0);
            LogHelper.error("PermissionPageManager", "resolveinfoList" + resolveinfoList.size());
            for (int i = 0; i < resolveinfoList.size(); i++) {
                LogHelper.error("PermissionPageManager", resolveinfoList.get(i).activityInfo.packageName + resolveinfoList.get(i).activityInfo.name);
            }
            // The first match is used when the package declares several launcher activities.
            ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                String pkgName = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
                Intent intent2 = new Intent("android.intent.action.MAIN");
                intent2.addCategory("android.intent.category.LAUNCHER");
                // An explicit component sends the launch to exactly the activity resolved above.
                intent2.setComponent(new ComponentName(pkgName, className));
                try {
                    this.context.startActivity(intent2);
                } catch (Exception e2) {
                    openAppSettings();
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Same app-details action and package URI as openAppSettings, but with the flag added and the
     * intent returned instead of started.
     */
    private Intent buildAppDetailsIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", this.context.getPackageName(), (String) null));
        return localIntent;
    }

    /**
     * Runs getprop for the MIUI version property and returns the first line of its output, e.g.
     * "V8" when the device reports that value. It returns null when the process or read throws
     * IOException, and also when the output has no line, since readLine then gives null. Any other
     * throwable closes the reader and is rethrown.
     */
    private static String getMiuiVersionName() {
        BufferedReader localBufferedReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("getprop ");
            sb.append("ro.miui.ui.version.name");
            localBufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(sb.toString()).getInputStream()), 1024);
            String str = localBufferedReader.readLine();
            // The reader is closed here and again just below; closing an already closed
            // BufferedReader has no effect.
            localBufferedReader.close();
            try {
                localBufferedReader.close();
            } catch (IOException localIOException2) {
                localIOException2.printStackTrace();
            }
            return str;
        } catch (IOException ior) {
            ior.printStackTrace();
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException localIOException1) {
                    localIOException1.printStackTrace();
                }
            }
            return null;
        } catch (Throwable localObject) {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException localIOException) {
                    localIOException.printStackTrace();
                }
            }
            throw localObject;
        }
    }

    /**
     * Reached for Coolpad; it starts that package's launcher activity, with no fallback when the
     * package lookup fails.
     */
    private void jumpToYulongSecurity() {
        launchPackageLauncher("com.yulong.android.security:remote");
    }

    /**
     * Opens the Huawei permission manager activity by explicit component; any exception shows a
     * localized toast and then opens the app-details page.
     */
    private void jumpToHuaweiPermission() {
        try {
            Intent localIntent = new Intent(this.targetPackage);
            localIntent.setFlags(268435456);
            localIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            this.context.startActivity(localIntent);
        } catch (Exception localException) {
            Toast.makeText(this.context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PermissionPageUtils_string_1), 1).show();
            localException.printStackTrace();
            openAppSettings();
        }
    }

    /**
     * Fallback used by the vendor paths: opens the system app-details page for this app's own
     * package and only prints the stack trace if even that fails, so nothing is thrown to the
     * caller.
     */
    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.context.getPackageName(), (String) null));
        try {
            this.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached for LG; opens the settings app's AccessLockSummaryActivity, with the same toast and
     * app-details fallback as the Huawei path.
     */
    private void jumpToLockSettings() {
        try {
            Intent localIntent = new Intent(this.targetPackage);
            localIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
            this.context.startActivity(localIntent);
        } catch (Exception localException) {
            Toast.makeText(this.context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PermissionPageUtils_string_1), 1).show();
            localException.printStackTrace();
            openAppSettings();
        }
    }

    /**
     * Only ActivityNotFoundException is caught, so the app-details fallback covers a missing Meizu
     * security screen, but other exceptions from startActivity reach the caller.
     */
    private void jumpToMeizuSecurity() {
        try {
            Intent localIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            localIntent.addCategory("android.intent.category.DEFAULT");
            localIntent.putExtra("packageName", this.targetPackage);
            this.context.startActivity(localIntent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            localActivityNotFoundException.printStackTrace();
            openAppSettings();
        }
    }

    private void jumpToColorOsSafeCenter() {
        launchPackageLauncher("com.coloros.safecenter");
    }

    /**
     * Used for Samsung; it opens the same page as the default branch.
     */
    private void openDefaultSettings() {
        openAppSettings();
    }

    private void jumpToSonyCta() {
        try {
            Intent localIntent = new Intent(this.targetPackage);
            localIntent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
            this.context.startActivity(localIntent);
        } catch (Exception localException) {
            Toast.makeText(this.context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PermissionPageUtils_string_1), 1).show();
            localException.printStackTrace();
            openAppSettings();
        }
    }

    private void jumpToBairenIcaller() {
        launchPackageLauncher("com.bairenkeji.icaller");
    }

    /**
     * Chooses the MIUI permission editor by version name. "V6"/"V7" use
     * AppPermissionsEditorActivity and "V8"/"V9" use PermissionsEditorActivity. Anything else,
     * including null when the version read failed, opens the app-details page instead; e.g. rom
     * "V10" matches neither pair and goes to openAppSettings.
     */
    private void jumpToMiuiPermissionEditor() {
        String rom = getMiuiVersionName();
        LogHelper.error("PermissionPageManager", "goMiaoMiMainager --- rom : " + rom);
        Intent intent = new Intent();
        if ("V6".equals(rom) || "V7".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", this.targetPackage);
        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", this.targetPackage);
        } else {
            openAppSettings();
            return;
        }
        // startActivity is outside any try here, so if the chosen editor activity cannot be
        // resolved the exception reaches the caller of jumpToPermissionPage.
        this.context.startActivity(intent);
    }

    /**
     * Public entry point. Matching is exact and case-sensitive: "Xiaomi" selects the MIUI editor,
     * while "xiaomi" falls to the default. The first switch turns the maker into a code 0–8 (−1
     * otherwise) and the second dispatches on it; e.g. "vivo" gives 5 and calls
     * jumpToBairenIcaller, and "samsung" gives 7, which opens the same page as an unknown maker.
     */
    public void jumpToPermissionPage() {
        String name = Build.MANUFACTURER;
        LogHelper.error("PermissionPageManager", "jumpPermissionPage --- name : " + name);
        int target;
        switch (name) {
            case "Coolpad":
                target = 0;
                break;
            case "Xiaomi":
                target = 1;
                break;
            case "LG":
                target = 2;
                break;
            case "OPPO":
                target = 3;
                break;
            case "Sony":
                target = 4;
                break;
            case "vivo":
                target = 5;
                break;
            case "Meizu":
                target = 6;
                break;
            case "samsung":
                target = 7;
                break;
            case "HUAWEI":
                target = 8;
                break;
            default:
                target = -1;
                break;
        }
        switch (target) {
            case 0:
                jumpToYulongSecurity();
                return;
            case 1:
                jumpToMiuiPermissionEditor();
                return;
            case 2:
                jumpToLockSettings();
                return;
            case 3:
                jumpToColorOsSafeCenter();
                return;
            case 4:
                jumpToSonyCta();
                return;
            case 5:
                jumpToBairenIcaller();
                return;
            case 6:
                jumpToMeizuSecurity();
                return;
            case 7:
                openDefaultSettings();
                return;
            case 8:
                jumpToHuaweiPermission();
                return;
            default:
                openAppSettings();
                return;
        }
    }
}
