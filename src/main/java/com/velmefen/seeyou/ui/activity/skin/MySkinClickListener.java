/*
 * Click handler for the title bar's right-hand text. It records a click statistic, then opens
 * MySkinActivity as a new task only when the login check passes, setting the statistic
 * controller's action code just before it starts the activity.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.UiDateHelper;

class MySkinClickListener implements android.view.View.OnClickListener {
    final SkinHomeActivity homeActivity;

    MySkinClickListener(SkinHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // This reads the activity field that SkinHomeActivity assigns in onCreate, so it depends
        // on that having already run.
        EventReporter.getInstance().recordStatistic(
                this.homeActivity.activity.getApplicationContext(), "gxzt-wdzt", -334, null);// 点击"我的皮肤"统计
        // checkLogin receives the login prompt text from resources. When it returns false, nothing
        // more happens and the user stays on the home screen.
        boolean ret = SkinLoginController.getInstance().checkLogin(
                this.homeActivity.getApplicationContext(), this.homeActivity.getResources().getString(R.string.login_if_youwant_something));
        if (ret) {
            SkinStatisticController.getInstance().setAction("00700");
            UiDateHelper.startActivityNewTask(this.homeActivity.activity, MySkinActivity.class);
        }
    }
}
