package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.ui.utils.AbiUtils;

import java.io.File;

/**
 * A WebView's data written by a 32-bit process can crash it in a 64-bit one (and back): when the
 * app's ABI bits change, the WebView's data dir is wiped once.
 */
public class Abi64WebViewCompat {

    private static final String PREFS = "abi64_webview_compat";
    private static final String KEY_BITS = "abi_bits";

    public static void obliterate(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String bits = AbiUtils.INSTANCE.getAbiBits();
        String last = prefs.getString(KEY_BITS, null);
        if (last != null && !last.equals(bits)) {
            delete(new File(context.getApplicationInfo().dataDir, "app_webview"));
        }
        prefs.edit().putString(KEY_BITS, bits).apply();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
