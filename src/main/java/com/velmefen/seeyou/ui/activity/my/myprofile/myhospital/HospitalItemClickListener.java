/*
 * Saves the tapped hospital as the account's hospital, then spreads the change and syncs the user.
 * The steps run in a fixed order: a network check, then storing the name, city id and hospital id.
 * After that it posts HospitalSetEvent, which closes the city page, notifies the community module,
 * posts the StringEvent tag, and finally starts a user sync. SyncResultCallback then decides
 * whether the hospital page closes.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 选中医院
 *
 */
class HospitalItemClickListener implements AdapterView.OnItemClickListener {

    final HospitalActivity activity;

    HospitalItemClickListener(HospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Context context = activity.getApplicationContext();
        // Without a network nothing is stored; the page only shows a toast and stays open.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.showToast(context, DynamicLangController.getString(R.string.account_HospitalActivity_string_1));
            return;
        }
        AccountHelper accountHelper = AccountHelper.getInstance(context);

        Hospital hospital = activity.hospitals.get(i);
        accountHelper.setMycHospital(hospital.name);
        // The city id is the page's intentId, not a value read from the hospital.
        accountHelper.setMycHospitalCityId(activity.intentId);
        accountHelper.setMycHospitalId(hospital.id);

        // 发布医院变更事件
        EventBus.getDefault().post(new HospitalSetEvent());

        activity.notifyHospitalChanged();

        EventBus.getDefault().post(new StringEvent(HospitalActivity.EVENT_SetHospitalEvent));

        // 同步用户信息
        SyncResultCallback callback = new SyncResultCallback(this, context);
        // The callback keeps this listener so that it can reach and finish the hospital page.
        UserSyncManager.getInstance().syncUserWithCallback(callback);
    }

}
