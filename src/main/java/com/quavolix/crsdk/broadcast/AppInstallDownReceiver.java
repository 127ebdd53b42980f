package com.quavolix.crsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavolix.crsdk.listener.CRDownLoadListener;

/**
 * Told by the system of an app package being added; passes the package name to its listener's
 * install(). Removals are ignored.
 */
public class AppInstallDownReceiver extends BroadcastReceiver {

    private CRDownLoadListener listener;

    public void setListener(CRDownLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || listener == null) {
            return;
        }
        String action = intent.getAction();
        if (!Intent.ACTION_PACKAGE_ADDED.equals(action) && !Intent.ACTION_PACKAGE_INSTALL.equals(action)) {
            return;
        }
        Uri data = intent.getData();
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        if (!TextUtils.isEmpty(packageName)) {
            listener.install(packageName);
        }
    }
}
