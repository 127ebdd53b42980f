/*
 * Hosts the notification settings screen. onCreate sets up the title bar and status bar, then adds
 * a NotifySettingABFragment into root_view. onDestroy copies the controller's stored preferences
 * into the shared NotificationController settings.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.callback2.OverdrawListener;

import com.quavolix.circle.R;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.notifycation.NotificationController;
import com.oblatia.framework.notifycation.NotificationSettings;
import com.oblatia.framework.notifycation.NotificationSoundStore;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;

@ActivityProtocol("/push/setting")
public class NotifySettingActivity extends TorneViaActivity implements OverdrawListener {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so that the intent can be started from a context that is not an
     * activity, such as the application context.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, NotifySettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void cancelOverdraw() {
        if (getParentView() != null) {
            getParentView().setBackgroundResource(R.color.bg_transparent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_notify_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that the base class already sees it during its own
        // onCreate.
        mNoSetStatusColor = true;
        super.onCreate(savedInstanceState);
        cancelOverdraw();
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.message_remind));
        titleBarCommon.setLeftIconRes(R.drawable.nav_btn_back_black).setRightIconRes(-1);
        setStatusbarGrayWithTitleBar();
        NotifySettingABFragment notifySettingABFragment = new NotifySettingABFragment();
        // commitAllowingStateLoss lets the add go through even after state has been saved, but the
        // transaction may then be lost if the activity is restored from that state.
        getSupportFragmentManager().beginTransaction().add(R.id.root_view, notifySettingABFragment).commitAllowingStateLoss();
        applySkinSafely();
    }

    @SuppressLint("ResourceAsColor")
    private void applySkinSafely() {
        try {
            updateSkin();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and any failure while reading or writing settings is printed
        // and ignored. Lights follow isNoDisturb, sound and vibrate follow their own flags, and
        // the ringtone is the sound stored under 1002.
        try {
            NotificationSettings settings = NotificationController.getInstance()
                    .getNotificationConfig().getSettings();
            settings.setLightsEnabled(NotifySettingController.getInstance()
                    .isNoDisturb(getApplicationContext()));
            settings.setSoundEnabled(NotifySettingController.getInstance()
                    .isSoundOpen(getApplicationContext()));
            settings.setVibrateEnabled(NotifySettingController.getInstance()
                    .isVibrateOpen(getApplicationContext()));
            settings.setRingtone(NotificationSoundStore.getInstance()
                    .getSound(1002));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
