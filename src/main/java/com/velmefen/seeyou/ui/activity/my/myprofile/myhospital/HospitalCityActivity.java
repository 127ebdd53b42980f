/*
 * Lists the regions under the id passed in the "id" extra and opens HospitalActivity for a tapped
 * city. onCreate reads the id, initUI sets the title and list, and initLogic runs a
 * TaskGroupHelper task that calls getRegionsByType and fills the list in onFinish. An empty result
 * shows a status on the loading view, and tapping that view retries. When a HospitalSetEvent
 * arrives, the page finishes, so it closes once a hospital has been chosen.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalCityActivity extends TorneViaActivity implements android.view.View.OnClickListener{

    /**
     * 城市数据
     */
    List<Hospital> cities;
    /**
     * 查询城市列表所用的ID
     */
    private int intentId;

    private LoadingView loadingView;
    private PullToRefreshListView listView;
    private HospitalListAdapter adapter;
    /**
     * Shared by all instances; the two-argument enterActivity leaves it unchanged, unlike
     * HospitalActivity's.
     */
    public static ActivityFinishListener mActivityListner;

    /**
     * 进入页面
     * @param context
     * @param id
     */
    public static void enterActivity(Context context, int id) {
        // Does not touch mActivityListner, so a listener from an earlier call stays in effect.
        Intent intent = new Intent(context, HospitalCityActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 进入页面
     * @param context
     * @param id
     */
    public static void enterActivity(Context context, int id, ActivityFinishListener listner) {
        mActivityListner = listner;
        Intent intent = new Intent(context, HospitalCityActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }



    private void initLogic() {
        // No network check is done here; a failed fetch is handled like an empty result.
        loadingView.setStatus(this, 111101);

        // 开启异步任务获取城市列表
        TaskGroupHelper.addTaskWithMsg(this, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return HospitalDataManager.getInstance().getRegionsByType(
                        getApplicationContext(), intentId);
            }

            @Override
            public void onFinish(Object result) {
                loadingView.hide();
                // Kept in the field that CityItemClickListener indexes by tapped position.
                cities = (List<Hospital>) result;
                if (cities != null && cities.size() > 0) {
                    adapter = new HospitalListAdapter(HospitalCityActivity.this, cities, false);
                    ((ListView) listView.getRefreshableView()).setAdapter(adapter);
                } else {
                    // Reached for a null or empty list; a tap on the loading view runs initLogic
                    // again.
                    loadingView.setStatus(HospitalCityActivity.this,
                            20200001);
                }
            }

        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id defaults to 0 when the extra is missing.
        intentId = this.getIntent().getIntExtra("id", 0);
        initUI();
        initLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mActivityListner != null){
            mActivityListner.onActivityFinish();
        }
    }

    private void initUI() {
        titleBarCommon.setTitle(R.string.select_area);

        listView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        listView.setPullToRefreshEnabled(false);
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);
        // The click listener reads this page's cities and context.
        listView.getRefreshableView().setOnItemClickListener(new CityItemClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_hospital;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loadingView) {
            initLogic();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHospitalSetEvent(HospitalSetEvent event) {
        // HospitalItemClickListener posts this event after saving, and MAIN mode runs finish on
        // the main thread.
        finish();
    }

}
