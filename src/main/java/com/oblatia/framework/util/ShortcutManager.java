/*
 * Adds and removes home-screen shortcuts through the launcher broadcasts INSTALL_SHORTCUT and
 * UNINSTALL_SHORTCUT. Before adding, hasShortcut asks the default launcher's favorites content
 * provider for a row with the given title. That query is routed through ContentQueryClosure, whose
 * run method calls queryContent. The public add methods check for the shortcut and then call
 * installShortcut, which checks again, so hasShortcut runs twice per add.
 */
package com.oblatia.framework.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShortcutManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static ShortcutManager instance;
    // join point of the ContentResolver.query call in hasShortcut
    private static JoinPoint.StaticPart queryPart;

    static {
        // Runs at class load so queryPart is set before hasShortcut builds a join point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShortcutManager.java", ShortcutManager.class);
        queryPart = factory.makeSJP("method-call",
                factory.makeMethodSig("11", "query", "android.content.ContentResolver",
                "android.net.Uri:[Ljava.lang.String;:java.lang.String:[Ljava.lang.String;:java.lang.String",
                "uri:projection:selection:selectionArgs:sortOrder", "", "android.database.Cursor"), 73);
    }

    /**
     * Installs with no extras and no data URI.
     */
    private void addShortcut(Context context, Class<?> pCls, int iconId, String shortTitle) throws Throwable {
        this.installShortcut(context, pCls, (Bundle)null, (Uri)null, iconId, shortTitle);
    }

    /**
     * Does nothing when a shortcut with the same title is found. Failures while building or
     * sending the broadcast are printed and swallowed.
     */
    private void installShortcut(Context context, Class<?> pCls, Bundle bundle, Uri uri, int iconId, String shortTitle) throws Throwable {
        try {
            if (!this.hasShortcut(context, shortTitle)) {
                Intent shortcut = new Intent();
                shortcut.setClass(context, pCls); //用于绑定快捷图标
                shortcut.setAction(Intent.ACTION_MAIN);
                shortcut.addCategory(Intent.CATEGORY_LAUNCHER);
                if (bundle != null) {
                    shortcut.putExtras(bundle);
                }

                if (uri != null) {
                    shortcut.setData(uri);
                }

                Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, iconId);
                // duplicate=false asks the launcher not to add a second shortcut with the same
                // name, on top of the hasShortcut check.
                addShortcut.putExtra("duplicate", false);
                addShortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);
                addShortcut.putExtra("android.intent.extra.shortcut.NAME", shortTitle);
                addShortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcut);
                context.sendBroadcast(addShortcut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void removeShortcut(Context context, Class<?> pCls, String shortTitle) {
        try {
            // Builds the same name extra and MAIN/LAUNCHER target intent as installShortcut, but
            // without extras or data. Errors are printed and swallowed.
            Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortcut.putExtra("android.intent.extra.shortcut.NAME", shortTitle);
            Intent shortcutIntent = new Intent();
            shortcutIntent.setClass(context, pCls);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
            context.sendBroadcast(shortcut);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static ShortcutManager getInstance() {
        if (instance == null) {
            instance = new ShortcutManager();
        }

        return instance;
    }

    public static String getDefaultLauncherPackage(Context context) {
        try {
            PackageManager localPackageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.addCategory("android.intent.category.DEFAULT");

            // resolveActivity returns null when no home activity resolves; the resulting
            // NullPointerException, like any other failure, is turned into the empty string by the
            // catch.
            ActivityInfo info = localPackageManager.resolveActivity(intent, 0).activityInfo;
            return info == null ? "" : info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private boolean hasShortcut(Context context, String shortTitle) throws Throwable {
        try {
            boolean result = false;
            String uriStr;
            String defaultPackage = getDefaultLauncherPackage(context);
            // The authority is the launcher package name followed by ".settings". When no default
            // launcher is found, the authority is chosen by SDK level instead.
            if (!TextUtils.isEmpty(defaultPackage)) {
                uriStr = "content://" + defaultPackage + ".settings/favorites?notify=true";
            } else if (getSdkVersion() < 8) {
                uriStr = "content://com.android.launcher.settings/favorites?notify=true";
            } else {
                uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
            }

            ContentResolver resolver = context.getContentResolver();
            Uri CONTENT_URI = Uri.parse(uriStr);
            // The title is bound as a selection argument rather than concatenated into the "
            // title=? " selection.
            String[] selectionArgs = new String[]{shortTitle};
            // The join point records this as caller, resolver as target, and the five query
            // arguments in query order. The state array repeats them with the join point last, in
            // the slot order ContentQueryClosure.run reads.
            JoinPoint joinPoint = Factory.makeJP(queryPart, this, resolver,
                    new Object[]{CONTENT_URI, null, " title=? ", selectionArgs, null});
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] state = {this, resolver, CONTENT_URI, null, " title=? ", selectionArgs, null, joinPoint};
            // Whatever handleGlobalContentResolver returns is cast to Cursor; a null cursor leaves
            // result false.
            Cursor cursor = (Cursor) util.handleGlobalContentResolver(new ContentQueryClosure(state).linkClosureAndJoinPoint(4112));
            if (cursor != null) {
                // Any matching row counts as present, and the cursor is closed before returning.
                if (cursor.getCount() > 0) {
                    result = true;
                }
                cursor.close();
            }

            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Called by ContentQueryClosure.run; it performs the plain ContentResolver.query that the join
     * point describes.
     */
    static final Cursor queryContent(ShortcutManager shortcutManager, ContentResolver resolver, Uri CONTENT_URI, String[] projection, String selection, String[] selectionArgs, String sortOrder, JoinPoint joinPoint) {
        return resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Exceptions from the check or the install are swallowed here.
     */
    public void addShortcutIfAbsent(Context context, Class<?> pCls, int iconId, String shortTitle) throws Throwable {
        try {
            if (!this.hasShortcut(context, shortTitle)) {
                this.addShortcut(context, pCls, iconId, shortTitle);
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Like addShortcutIfAbsent, but forwards a Bundle of extras and a data URI into the intent the
     * shortcut launches.
     */
    public void addShortcutWithExtrasIfAbsent(Context context, Class<?> pCls, Bundle bundle, Uri data, int iconId, String shortTitle) throws Throwable {
        try {
            if (!this.hasShortcut(context, shortTitle)) {
                this.installShortcut(context, pCls, bundle, data, iconId, shortTitle);
            }
        } catch (Exception e) {
            ;
        }

    }
}
