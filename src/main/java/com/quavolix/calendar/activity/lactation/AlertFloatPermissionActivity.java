/*
 * Shows a confirm dialog that asks for the overlay ("draw over other apps") permission, and on OK
 * opens the system overlay settings screen for this package. When that screen returns,
 * onActivityResult checks the grant. If it is granted, a FloatLayerStateEvent with state 3 is
 * posted at once. If not, a DelayedTask re-checks and posts the same event when the check passes.
 * The caller's PermissionCallback sits in a static field that launch sets and onDestroy clears, so
 * one pending caller is served at a time.
 */
package com.quavolix.calendar.activity.lactation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarSettings;
import com.quavolix.calendar.dialog.ConformDialog;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class AlertFloatPermissionActivity extends VelmefenActivity {

    private static final String TAG = "AlertFloatPermissionActivity";
    /**
     * Static so launch can hand the callback to the instance it starts; a second launch replaces
     * the first caller's callback.
     */
    public static PermissionCallback permissionCallback;
    public static String KEY_TIP = "tip";
    public static String PREF_TAG = "pref_tag";

    String prefTag;
    /**
     * Default dialog text, kept unless the intent carries a non-empty tip.
     */
    String tipText = DynamicLangController.getPluginString(R.string.calendar_AlertFloatPermissionActivity_string_1);


    public static void launch(Context context, String tip, PermissionCallback permissionCallback) {
        Intent intent = new Intent(context, AlertFloatPermissionActivity.class);
        // NEW_TASK lets launch be called from a non-activity context such as a service; CLEAR_TOP
        // brings an existing instance forward instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (StringUtils.isNotEmpty(tip)) {
            intent.putExtra(KEY_TIP, tip);
        }
        AlertFloatPermissionActivity.permissionCallback = permissionCallback;
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // No exit animation, matching the zero enter animation set in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // openSetting uses request code 12, so checkPermission applies its API-level rule here.
        if (checkPermission(requestCode)) {
            EventBus.getDefault().post(
                    new CalendarSettings.FloatLayerStateEvent(3));
        }else {
            // The grant is checked again through DelayedTask, with 100L and 2000L as its timing
            // arguments. onComplete posts the state-3 event and logs the milliseconds since
            // scheduling. onTimeout only logs, so no event is posted.
            DelayedTask delayedTask = new DelayedTask(new DelayedTask.Condition2() {
                @Override
                public boolean isMet(Object p) {
                    return checkPermission(requestCode);
                }
            },null,null,100L, 2000L);

            final long start = System.currentTimeMillis();

            delayedTask.setCallback(new DelayedTask.Callback2() {
                @Override
                public void onTimeout() {
                    Logger2.i(TAG,"onTimeout");
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onComplete() {
                    Logger2.i(TAG,"onComplete:"+(System.currentTimeMillis()-start));
                    EventBus.getDefault().post(
                            new CalendarSettings.FloatLayerStateEvent(3));
                }
            });
            delayedTask.schedule(false);
        }

        // Finishes in both branches; the scheduled task is left to report on its own.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        this.titleBarCommon.setCustomTitleBar(-1);
        if (StringUtils.isNotEmpty(getIntent().getStringExtra(KEY_TIP))) {
            tipText = getIntent().getStringExtra(KEY_TIP);
        }
        prefTag = getIntent().getStringExtra(PREF_TAG);
        showTipDialog();
    }

    @Override
    protected void onDestroy() {
        permissionCallback = null;
        super.onDestroy();
    }

    /**
     * Code 11 checks the overlay grant directly. Code 12 does the same, but first returns false on
     * API 24 and below. Any other code returns false. For example, code 12 on API 24 gives false
     * even when the grant exists, so onActivityResult takes the polling branch.
     */
    private boolean checkPermission(int requestCode) {
        if (requestCode == 11) {
            return CalendarSettings.canDrawOverlays(this);
        } else if (requestCode == 12) {
            // 7.0及以下不视为已授权
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                return false;
            }

            return CalendarSettings.canDrawOverlays(this);
        }

        return false;
    }

    /**
     * OK reports onOk, dismisses and opens settings, and the activity stays open to receive the
     * result. onConfirm reports onClose and finishes. onCancle reports onCancel and finishes.
     * Neither of those two opens settings.
     */
    private void showTipDialog() {
        ConformDialog dialog = new ConformDialog(this, null, tipText);
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_AlertFloatPermissionActivity_string_2));
        dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_AlertFloatPermissionActivity_string_3));
        dialog.setMessage(DynamicLangController.getPluginString(R.string.calendar_AlertFloatPermissionActivity_string_4));
        dialog.setOnClickListener(new ConformDialog.ConfirmListener() {

            @Override
            public void onOk() {
                if (permissionCallback != null) {
                    permissionCallback.onOk();
                }
                dialog.dismiss();
                openSetting();
            }

            @Override
            public void onConfirm() {
                if (permissionCallback != null) {
                    permissionCallback.onClose();
                }
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancle() {
                if (permissionCallback != null) {
                    permissionCallback.onCancel();
                }
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    public void openSetting() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // Request code 12 is the one checkPermission treats specially.
            startActivityForResult(intent, 12);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the overlay settings intent, the stack trace is printed and
            // the activity stays open, with its dialog already dismissed.
            e.printStackTrace();
        }
    }

    /**
     * Receives the user's dialog choice: onOk for the settings button, onCancel for cancel,
     * onClose for the confirm path.
     */
    public interface PermissionCallback {

        void onOk();

        void onCancel();

        void onClose();
    }
}
