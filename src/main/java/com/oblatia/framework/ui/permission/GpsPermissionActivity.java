/*
 * Opens the system location settings screen and tells a ResultCallback, once the user returns,
 * whether location is now enabled. enterActivity stores the callback in a static field before
 * starting the activity. onActivityResult reads that field, and onDestroy clears it. Only one
 * caller's callback is held at a time, so a second call before the first finishes replaces it.
 */
package com.oblatia.framework.ui.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.sdk.core.Logger2;

import callback.ResultCallback;

public class GpsPermissionActivity extends FragmentActivity {
    private static final String TAG = "GpsPermissionActivity";
    private static ResultCallback callback;
    private static final int requestCode = 10001;

    public static void enterActivity(Context context, ResultCallback callback) {
        // This must be set before the launch, because onActivityResult reads this static field
        // rather than anything carried in the intent.
        GpsPermissionActivity.callback = callback;
        UiDateHelper.startActivityNewTask(context, GpsPermissionActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info("GpsPermissionActivity", "onActivityResult resultCode：" + resultCode);
        // resultCode is logged but never used. The outcome is judged only by querying location
        // state afresh, and a result for any other request code reports false.
        if (requestCode == GpsPermissionActivity.requestCode) {
            Context context = getApplicationContext();
            boolean result = LocationUtil.isLocationEnabled(context);
            if (result) {
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback = null;
    }

}
