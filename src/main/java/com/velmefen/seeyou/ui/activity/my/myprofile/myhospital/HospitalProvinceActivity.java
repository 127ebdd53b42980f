/*
 * Screen that lists provinces. onCreate wires the views in initUI. initLogic then shows a loading
 * state, loads provinces from HospitalDataManager in a TaskGroupHelper task, and either fills the
 * list or shows an empty state. Tapping the loading view runs initLogic again, and tapping a row
 * goes through ItemClickListener to the city screen. Clicks pass through AspectJFix's
 * around-advice: onClick packs its state, and ProvinceClickClosure calls onLoadingViewClick with
 * it when the advice proceeds.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalProvinceActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Static description of the onClick execution join point, built once in the class initializer
     * and reused to make each click's JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private PullToRefreshListView listView;
    private LoadingView loadingView;
    private HospitalListAdapter adapter;
    /**
     * Package-visible because ItemClickListener maps a tapped position to a region id through this
     * list; it stays null until the first load finishes.
     */
    List<Hospital> regions;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HospitalProvinceActivity.java", HospitalProvinceActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalProvinceActivity", "android.view.View", "view", "", "void"), 84);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_hospital;
    }

    public static void enterActivity(Context from) {
        UiDateHelper.startActivityNewTask(from, HospitalProvinceActivity.class);
    }

    /**
     * Static, so it outlives the activity; only the two-argument enterActivity sets it and nothing
     * here clears it, so later launches through the one-argument overload still notify it.
     */
    public static ActivityFinishListener mActivityListner;

    public static void enterActivity(Context from, ActivityFinishListener mActivityListner) {
        HospitalProvinceActivity.mActivityListner = mActivityListner;
        enterActivity(from);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityListner != null) {
            mActivityListner.onActivityFinish();
        }
    }

    private void initLogic() {
        // 开始加载时的状态
        loadingView.setStatus(this, 111101);
        TaskGroupHelper.addTaskForIOMsg(this, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // The list returned here is what TaskGroupHelper passes to onFinish as result.
                return HospitalDataManager.getInstance().getProvinces(getApplicationContext());
            }

            @Override
            public void onFinish(Object result) {
                loadingView.hide();
                regions = (List<Hospital>) result;
                // A null or empty list leads to the empty state, after which a tap on the loading
                // view reruns initLogic through onLoadingViewClick.
                if (regions != null && regions.size() > 0) {
                    adapter = new HospitalListAdapter(HospitalProvinceActivity.this, regions, false);
                    ListView listview = listView.getRefreshableView();
                    listview.setAdapter(adapter);
                } else {
                    // 没有数据时的状态
                    loadingView.setStatus(HospitalProvinceActivity.this, 20200001);
                }
            }
        });
    }

    private void initUI() {
        titleBarCommon.setTitle(R.string.hospital_area);
        listView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // Pull to refresh is off, so a tap on the loading view is the only way this screen
        // reloads.
        listView.setPullToRefreshEnabled(false);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);
        ListView listview = listView.getRefreshableView();
        listview.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * 收到医院已设置的事件后关闭页面。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHospitalSetEvent(HospitalSetEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        try {
            // The state order, activity, view, joinPoint, must match the slots
            // ProvinceClickClosure reads; linkClosureAndJoinPoint returns a ProceedingJoinPoint
            // whose proceed runs that closure.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new ProvinceClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Actual click handling, reached only when the advice proceeds; only the loading view reacts,
     * by loading again.
     */
    static final void onLoadingViewClick(HospitalProvinceActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.loadingView) {
            activity.initLogic();
        }
    }

    /**
     * Rethrows any Throwable without declaring it by casting to the inferred unchecked type; the
     * RuntimeException return type only lets callers write throw, and the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
