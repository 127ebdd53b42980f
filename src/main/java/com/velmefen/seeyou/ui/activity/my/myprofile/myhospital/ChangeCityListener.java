/*
 * Title-bar action on the same-city hospital page: it opens the province picker, then finishes the
 * hospital page so it is not left behind.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;

/**
 * 切换城市：进入省份选择页并关闭当前页
 *
 */
class ChangeCityListener implements View.OnClickListener {

    final HospitalActivity activity;

    ChangeCityListener(HospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HospitalProvinceActivity.enterActivity(activity);
        activity.finish();
    }

}
