/*
 * Shows the hospitals of the city whose id arrives in the "id" extra and lets the user pick one.
 * onCreate reads the id, builds the views in initUI, then initLogic checks the network and runs a
 * TaskGroupHelper task whose onFinish either fills the list or shows a status on the loading view.
 * The static config and mActivityListner are shared by all instances and set through
 * enterActivity; config decides the title bar, and the listener is told on every destroy. Taps go
 * to HospitalItemClickListener, which reads the hospitals and intentId fields by position.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.protocol.impl.ICommunityForAccount;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.List;

public class HospitalActivity extends TorneViaActivity implements android.view.View.OnClickListener {

    /**
     * Tag of the StringEvent that HospitalItemClickListener posts after a hospital is saved.
     */
    public static final String EVENT_SetHospitalEvent = "SetHospitalEvent";

    /**
     * 医院数据
     */
    List<Hospital> hospitals;
    /**
     * 查看的城市ID
     */
    int intentId;

    /* 界面配置 */
    public static HospitalUiConfig config = new HospitalUiConfig();
    private LoadingView loadingView;
    private PullToRefreshListView listView;
    private HospitalListAdapter adapter;
    /**
     * Set only by the four-argument enterActivity and called from onDestroy; whichever call came
     * last owns it.
     */
    public static ActivityFinishListener mActivityListner;

    /**
     * 进入页面
     *
     * @param context
     * @param id      当前城市ID
     */
    public static void enterActivity(Context context, int id) {
        // Passing null keeps the current static config, but it resets mActivityListner to null.
        enterActivity(context, id, null, null);
    }

    /**
     * 进入页面
     *
     * @param context
     * @param id      当前城市ID
     */
    public static void enterActivity(Context context, int id, HospitalUiConfig uiConifg, ActivityFinishListener listner) {
        // Assigned before the page starts, so any HospitalActivity destroyed while this is set
        // will call it.
        mActivityListner = listner;
        Intent intent = new Intent(context, HospitalActivity.class);
        intent.putExtra("id", id);
        // A null config leaves the previous one in place, including an isSameCity set to false by
        // CityItemClickListener.
        if (uiConifg != null) {
            config = uiConifg;
        }
        context.startActivity(intent);
    }

    private void initLogic() {
        // Shown first on every call, including retries from a tap on the loading view.
        loadingView.setStatus(HospitalActivity.this, 111101);
        // Without a network the task is skipped and a message is shown; tapping the loading view
        // runs this method again.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            String networkNotRight = DynamicLangController.getString(R.string.account_HospitalActivity_string_2);
            loadingView.setContent(HospitalActivity.this,
                    20200001, networkNotRight);
            return;
        }
        // Kept because inside the anonymous callback `this` is the callback, not the page.
        final HospitalActivity activity = this;
        // 开启异步任务获取医院列表
        TaskGroupHelper.addTaskWithMsg(this, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                // Its return value reaches onFinish as a plain Object.
                return HospitalDataManager.getInstance().fetchRegionsFromServer(
                        getApplicationContext(), intentId);
            }

            @Override
            public void onFinish(Object result) {
                // Hidden first; the empty-result branches show it again with a status.
                loadingView.hide();
                try {
                    // Stored in the field that HospitalItemClickListener indexes by tapped
                    // position.
                    hospitals = (List<Hospital>) result;
                    if (hospitals != null && hospitals.size() > 0) {
                        adapter = new HospitalListAdapter(activity, hospitals, true);
                        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
                    } else {
                        // A null or empty result is checked again against the network, so a lost
                        // connection gets its text while an empty answer gets the bare status.
                        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                            String networkNotRight = DynamicLangController.getString(R.string.account_HospitalActivity_string_2);
                            loadingView.setContent(activity,
                                    20200001, networkNotRight);
                        } else {
                            loadingView.setStatus(activity,
                                    20200001);
                        }
                    }
                } catch (Exception e) {
                    // A failed cast or adapter setup is only printed, which leaves the loading
                    // view hidden and the list without an adapter.
                    e.printStackTrace();
                }

            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id defaults to 0 when the extra is missing.
        intentId = this.getIntent().getIntExtra("id", 0);
        // Must run before initLogic, which uses loadingView and listView.
        initUI();
        initLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on each destroy of any HospitalActivity while the static listener is set.
        if (mActivityListner != null) {
            mActivityListner.onActivityFinish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initUI() {
        // Only a same-city page gets the change-city action in its title bar.
        if (config.isSameCity) {
            titleBarCommon.setTitle(R.string.same_city_hospital).setRightText(R.string.change_city).setRightClickListener(new ChangeCityListener(this));
        } else {
            titleBarCommon.setTitle(R.string.select_hospital);
        }
        listView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // Pull-to-refresh is off, so the only reload is a tap on the loading view.
        listView.setPullToRefreshEnabled(false);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);
        listView.getRefreshableView().setOnItemClickListener(new HospitalItemClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_hospital;
    }

    @Override
    public void onClick(View v) {
        // A tap on the loading view retries the fetch.
        if (v.getId() == R.id.loadingView) {
            initLogic();
        }
    }

    final void notifyHospitalChanged() {
        try {
            // Tells the community module that a hospital was set; any failure is printed and
            // swallowed so the selection flow goes on.
            ProtocolInterpreter.getDefault().create(ICommunityForAccount.class).notifyHospitalSet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
