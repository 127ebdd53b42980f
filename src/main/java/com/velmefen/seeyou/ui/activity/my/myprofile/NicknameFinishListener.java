/*
 * Runs when the nickname editor closes. It reads the saved nickname and shows it in the
 * controller's hint when it is not empty, keeping the old text otherwise. In either case the
 * nickname row is then laid out again.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.content.Context;

import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.sdk.core.StringUtils;

/**
 * 监听昵称变化
 */
class NicknameFinishListener implements ActivityFinishListener {

    final MyProfileController controller;
    final Context context;

    NicknameFinishListener(MyProfileController controller, Context context) {

        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onActivityFinish() {
        String nickname = DataSaverPrefs.getInstance(context).getAccountUserName();
        if (!StringUtils.isEmpty(nickname)) {
            controller.nicknameHint.setText(nickname);
        }
        controller.refreshNicknameHint();
    }
}
