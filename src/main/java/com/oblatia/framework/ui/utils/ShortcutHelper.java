/*
 * Both create methods wrap their icon in an IconCompat and pass it to requestPin. requestPin
 * checks the input, builds the shortcut info and asks the launcher to pin it.
 */
package com.oblatia.framework.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * 桌面快捷方式：通过系统的固定快捷方式接口，把打开 intent 的图标放到桌面。
 * 快捷方式的 id 取网页标题（没有时取名称），同一 id 再次创建时由系统更新。
 */
class ShortcutHelper {

    /**
     * Not instantiable; every member is static.
     */
    private ShortcutHelper() {
    }

    /** 桌面是否支持固定快捷方式 */
    static boolean canCreateShortcut(Context context) {
        // A null context gives false.
        return context != null && ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    /** 用资源图标创建；callback 为创建成功后系统发送的 IntentSender，可为 null */
    static boolean createShortcut(Context context, Intent intent, String title, int imageResId,
                                  String webTitle, IntentSender callback) {
        return requestPin(context, intent, title, IconCompat.createWithResource(context, imageResId), webTitle, callback);
    }

    /** 用位图图标创建；callback 为创建成功后系统发送的 IntentSender，可为 null */
    static boolean createShortcutWithBitmap(Context context, Intent intent, String title, Bitmap bitmap,
                                            String webTitle, IntentSender callback) {
        return requestPin(context, intent, title, IconCompat.createWithBitmap(bitmap), webTitle, callback);
    }

    private static boolean requestPin(Context context, Intent intent, String title, IconCompat icon,
                                      String webTitle, IntentSender callback) {
        // An unsupported launcher, a null intent or an empty title returns false without asking
        // the system.
        if (!canCreateShortcut(context) || intent == null || TextUtils.isEmpty(title)) {
            return false;
        }
        // With title "Notes" and no webTitle, the id and long label are "Notes". With webTitle
        // "Daily", both become "Daily", and the short label stays "Notes".
        String id = TextUtils.isEmpty(webTitle) ? title : webTitle;
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(title)
                .setLongLabel(TextUtils.isEmpty(webTitle) ? title : webTitle)
                .setIcon(icon)
                .setIntent(intent)
                .build();
        // True means the request reached the launcher, not that the user accepted it. The callback
        // is sent only once the shortcut is pinned.
        return ShortcutManagerCompat.requestPinShortcut(context, info, callback);
    }
}
