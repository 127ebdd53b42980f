/*
 * Loads the title of a recommended tool for the profile screen and reports it through
 * ToolRecommendListener, up to twice per load. The stored value from HomePageProtocol is reported
 * first, then the title from the HTTP recommendation. Work is submitted to TaskManager under TAG,
 * so release can cancel it by that tag and then drop the listener.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.content.Context;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfilePresenter {
    private static final String TAG = "MyProfilePresenter";
    private ToolRecommendListener listener;

    interface ToolRecommendListener {
        /**
         * type is 0 for the value read through HomePageProtocol.getString and 1 for the title
         * parsed from the HTTP result.
         */
        void onToolLoaded(String title, int type);
    }

    public MyProfilePresenter(ToolRecommendListener listener) {
        this.listener = listener;
    }

    public void release() {
        TaskManager.getInstance().cancelAllByTag(TAG);
        // Cleared after cancelling so any task still running skips its reports through the null
        // checks.
        listener = null;
    }

    public void loadToolRecommend(final Context context) {
        TaskManager.getInstance().submitRunnable(TAG, new Runnable() {
            @Override
            public void run() {
                HomePageProtocol stub = ProtocolInterpreter.getDefault().create(HomePageProtocol.class);
                String title = stub.getString("tool_key", context);
                // An empty stored value is not reported, but the HTTP request is still made.
                if (!StringUtils.isEmpty(title) && listener != null) {
                    listener.onToolLoaded(title, 0);
                }

                MineMainControllerProtocol mineStub = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                HttpResult result = mineStub.getToolRecommend(context);
                // A null or failed result ends the task; any earlier type-0 report stands.
                if (result == null || !result.isSuccess()) {
                    return;
                }

                String json = result.getResult().toString();
                if (!StringUtils.isEmpty(json)) {
                    Logger2.warn(TAG, "==== httpResult = " + json);
                    try {
                        JSONObject obj = new JSONObject(json);
                        if (listener != null) {
                            // optString returns an empty string when the title key is missing, so
                            // a type-1 report can carry an empty title.
                            listener.onToolLoaded(obj.optString("title"), 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
