package com.velmefen.seeyou.ui.activity.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.dynamic.adapter.HomeDynamicAdapter;
import com.velmefen.seeyou.ui.activity.dynamic.controller.HomeDynamicController;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginAccountActivity;
import com.oblatia.framework.ui.listener.ResultListener;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * Home of the friends' dynamics (posts): tabs on top, the list loaded from the local cache.
 */
public class DynamicHomeActivity extends TorneViaActivity {
    final String tag = "DynamicHomeActivity";
    Context context;
    Activity hostActivity;
    /** The dynamics shown, as last loaded. */
    final List<HomeDynamicModel> dynamics = new ArrayList<>();
    /** Shows dynamics; the list's item clicks go through ItemClickListener. */
    HomeDynamicAdapter adapter;

    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, DynamicHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_dynamic_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        hostActivity = this;
        adapter = new HomeDynamicAdapter(this, dynamics);
        refresh();
    }

    /** Reloads the dynamics from the home cache. */
    void refresh() {
        HomeDynamicController.getInstance().loadHomeCache(context, new ResultListener() {
            @Override
            public void onResult(Object obj) {
                dynamics.clear();
                if (obj instanceof List) {
                    for (Object item : (List<?>) obj) {
                        if (item instanceof HomeDynamicModel) {
                            dynamics.add((HomeDynamicModel) item);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                Logger2.info(tag, "refresh dynamics=" + dynamics.size());
            }
        });
    }

    /** Marks the tab at index as selected and every other child of layout as not. */
    void selectTab(LinearLayout layout, int index) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Click body of the activity's own views, run by DynamicHomeAspectRunnerF: a tap on the
     * message tip clears the dynamic message count.
     */
    static final void onClick_android_view_View_arround_body(DynamicHomeActivity activity, View v, JoinPoint joinPoint) {
        if (v != null && v.getId() == R.id.tvMsgTip) {
            v.post(new ClearMsgTipRunnable(activity));
        }
    }

    /** A signed-out user is sent to the login screen. */
    void enterLogin() {
        if (!UserController.getInstance().isLoggedIn(context)) {
            LoginAccountActivity.enterActivity(hostActivity);
        }
    }
}
