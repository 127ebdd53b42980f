/*
 * Holds one lazily created instance and a private helper that asks for confirmation, through a
 * dialog, before running a playback action, so the action runs only after the user accepts the
 * cellular-data tip. The instance has no state of its own, and setPlayState takes the state but
 * does nothing with it.
 */
package com.velmefen.seeyou.manager.pregnancy;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

/**
 * 早教播放时的流量提示管理类
 */

public class EarlyEduTipManager {

    private static final String TAG = "YbbMusicPlayManager";

    private EarlyEduTipManager() {
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the instance
     * is created only when it is first needed.
     */
    private static class SingletonHolder {
        private static final EarlyEduTipManager instance = new EarlyEduTipManager();
    }

    public static EarlyEduTipManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 播放状态改变
     */
    public void setPlayState(int play) {

    }


    private void showCellularTipDialog(Context context, final Runnable confirm) {
        // The dialog needs an Activity window; with any other Context nothing is shown and confirm
        // never runs.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ConfirmDialog dialog = new ConfirmDialog(activity, "", context.getString(R.string.mother_module_early_edu_4g_tip));
            // The title argument is empty, so the title area is hidden and only the tip message
            // shows.
            dialog.setTitleVisible(false);
            dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.app_YbbMusicPlayManager_string_1));
            dialog.setButtonCancleText(R.string.cancel);
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    // Cancel does nothing, so a null confirm makes the dialog purely
                    // informational.
                    if (confirm != null) {
                        confirm.run();
                    }
                }

                @Override
                public void onCancle() {

                }
            });
            dialog.show();
        }
    }

}
