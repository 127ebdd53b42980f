/*
 * Reacts to the user sync that starts after a hospital is chosen, through onSyncError. An empty
 * result closes the hospital page at once. Otherwise the JSON is parsed, any "hospital" text is
 * shown as a toast, and the page closes unless the config is fromCircle and "is_joined" is false.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SyncResultCallback implements UserSyncManager.SyncCallback {
    final HospitalItemClickListener listener;
    final Context context;

    SyncResultCallback(HospitalItemClickListener clickListener, Context context) {
        this.listener = clickListener;
        this.context = context;
    }


    @Override
    public void onSyncResult(HttpResult httpResult) {

    }

    @Override
    public void onSyncError(String result) {
        try {

            if (StringUtils.isEmpty(result)) {
                listener.activity.finish();
                return;
            }
            JSONObject obj = new JSONObject(result);
            String hospital = obj.optString("hospital");
            boolean isJoined = obj.optBoolean("is_joined");
            if (!StringUtils.isEmpty(hospital)) {
                ToastUtils2.showToast(context, hospital);
            }
            // For example, with fromCircle true, {"hospital":"x","is_joined":false} shows a toast
            // of x and leaves the page open, while "is_joined":true closes it.
            if (HospitalActivity.config.fromCircle) {
                if (isJoined) {
                    listener.activity.finish();
                }
            } else {
                listener.activity.finish();
            }
        } catch (JSONException e) {
            // If the JSON is malformed, the error is printed and the page stays open.
            e.printStackTrace();
        }
    }

}
