/*
 * Shows a dialog that lets the user turn ads on or off by writing a boolean to an MMKV store, then
 * resets ads and ends the app's process.
 */
package com.quavolix.crsdk.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.EnabAdapter;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.summer.Protocol;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

@Protocol("ICRCommondReceiveFunction")
public class ICRCommondReceiverStub {

    public static final String SPTAG = "sp_cr_enable";
    public static final String SPTAG_KEY = "sp_cr_enable_key";

    /**
     * Does nothing for a null activity; theme is passed to the dialog builder.
     */
    public void handleCREnable(Activity activity, int theme) {
        if (activity == null) {
            return;
        }
        MmkvStore sharedPreferencesUtilEx = new MmkvStore(AppContextHolder.getApplication(), SPTAG);

        String message = "广告（debug有效） ： ";
        // True means the second option was last chosen; the title then ends with that option's
        // label, otherwise with the first one's.
        boolean debug = sharedPreferencesUtilEx.getBoolean(SPTAG_KEY, false);
        if (debug) {
            message = message + "关闭";
        } else {
            message = message + "启用";
        }

        Context context = activity.getApplicationContext();
        List<String> list = new ArrayList<>();
        list.add("启用");
        list.add("关闭");

        new AlertDialog.Builder(activity, theme)
                .setTitle(message)
                .setAdapter(new EnabAdapter(context, list), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Item 0 stores false and item 1 stores true; any other index leaves the
                        // flag alone but still resets ads and ends the process.
                        if (which == 0) {
                            sharedPreferencesUtilEx.putBoolean(SPTAG_KEY, false);
                        }
                        if (which == 1) {
                            sharedPreferencesUtilEx.putBoolean(SPTAG_KEY, true);
                        }

                        CRController.getInstance().defaultAd();

                        // After 500 ms on the current thread's looper the process kills itself, so
                        // the app has to be started again after every choice.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }, 500L);
                    }
                })
                .show();
    }
}
