/*
 * Shows the baby symptom analysis screen. onCreate sets up the title bar and lists, then asks an
 * AnalysisMainBabySympHelper for data. The callback fills the symptom list, or shows an empty view
 * when the list under key 4 has no items. Clicks on the activity itself, on the title bar's back
 * button and right text, and on the empty view's action each reach their static handler through a
 * closure run by ClickAspect. A static resultListener is set by enter and cleared by
 * getNotifyIntent and onDestroy, and it lets the empty view's action report back to the caller.
 */
package com.quavolix.calendar.activity.babasymp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.oblatia.app.common.event.EventReporter;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.SymptomsAnalysisRecordActivity;
import com.quavolix.calendar.activity.main.AnalysisMainBabySympHelper;
import com.quavolix.calendar.activity.main.AnalysisMainBaseHelper;
import com.quavolix.calendar.adapter.SymptomAnalysisAdapter2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearListView;

import calendar.period.LegacyResultCallback;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.List;

/**
 * Analysis screen that lists recorded baby symptoms. Each click goes through ClickAspect's around
 * advice before its handler runs.
 */
public class BabySymptomAnalysisActivity extends AnalysisBaseActivity {

    private static final String TAG = "BabySymptomAnalysisActivity";
    /**
     * A static description of this class's onClick. It is built once in the static block and
     * combined with each click's target and view to form the join point handed to ClickAspect.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    private LinearListView symptomListView;
    private LinearListView customListView;
    private SymptomAnalysisAdapter2 symptomAdapter;
    private SymptomAnalysisAdapter2 customAdapter;

    /**
     * Static, so only one caller's listener is held at a time; a later enter replaces an earlier
     * one.
     */
    static LegacyResultCallback resultListener;

    private AnalysisMainBabySympHelper presenter;

    static {
        BabySymptomAnalysisActivity.initJoinPoints();
    }

    /**
     * Called from the static initializer, so clickJoinPoint is set before any instance can receive
     * a click.
     */
    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("BabySymptomAnalysisActivity.java", BabySymptomAnalysisActivity.class);
        // This describes this class's public void onClick(View v), the method ClickAspect sees as
        // advised.
        clickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.babasymp.BabySymptomAnalysisActivity", "android.view.View", "v", "", "void"), 182);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果有overdraw将蒙层去掉
        cancelOverdraw();
        // The helper must exist before initViews, which calls presenter.initViews, and before
        // loadSymptoms. The same TAG string is later passed to DisposableManager.dispose in
        // onDestroy.
        presenter = new AnalysisMainBabySympHelper(this, 1);
        presenter.initRxJavaKey(TAG);

        initViews();
        loadSymptoms();

        //这里将上部间隔去掉
        View viewLoveLayout = this.findViewById(R.id.rl_symp_baby_layout);
        // The cast expects the view's parent to be a LinearLayout; layout params of any other type
        // throw ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewLoveLayout.getLayoutParams();
        linearParams.topMargin = 0;
        viewLoveLayout.setLayoutParams(linearParams);
    }

    private void cancelOverdraw() {
        if (getParentView() != null) {
            getParentView().setBackgroundResource(R.color.bg_transparent);
        }
    }

    /**
     * The listener is stored before the activity starts so that ClearClickListener can call it
     * later. FLAG_ACTIVITY_NEW_TASK allows c to be a context that is not an activity.
     */
    public static void enter(Context c, LegacyResultCallback listener) {
        resultListener = listener;
        Intent i = new Intent();
        i.setClass(c, BabySymptomAnalysisActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);

    }

    public static Intent getNotifyIntent(Context ctx) {

        // Clears any listener left by an earlier enter, so a screen opened through this intent
        // reports to no caller.
        resultListener = null;

        Intent intent = new Intent();
        intent.setClass(ctx, BabySymptomAnalysisActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void loadSymptoms() {
        // 载入症状数据
        presenter.refresh(0, new AnalysisMainBaseHelper.HelperCallback() {
            @Override
            public void onResult(Object o) {
                HashMap<Integer, Object> data = (HashMap<Integer, Object>) o;

                List modelList1 = (List) data.get(4);
                if (modelList1.size() == 0) {
                    setViewVisibly(View.GONE, findViewById(R.id.rl_love_layout), findViewById(R.id.dividerHeader), symptomListView, customListView);
                    showEmptyView();
                    showEmpty();
                } else {
                    dismissEmpty();
                    setViewVisibly(View.VISIBLE, findViewById(R.id.rl_love_layout), findViewById(R.id.dividerHeader), symptomListView, customListView);

                    if (modelList1.size() < 1) {
                        symptomListView.setVisibility(View.GONE);
                    } else {
                        symptomAdapter = new SymptomAnalysisAdapter2(mActivity, modelList1, 4);
                        symptomListView.setAdapter(symptomAdapter);
                    }

                    // The custom list is made visible just above along with the others and then
                    // hidden here, so only the symptom list shows when there is data.
                    customListView.setVisibility(View.GONE);

                }

                // Runs in both branches, so the loading view is hidden whether or not any symptoms
                // exist.
                hideLoadingView();
            }
        });


    }

    private void initViews() {
        //标题栏
        getTitleBar().setTitle(DynamicLangController.getPluginString(R.string.calendar_BabySymptomAnalysisActivity_string_1));
        //返回栏
        getTitleBar().setLeftAndRightClickListeners(new BackClickListener(this), null);
        //右边
        titleBarCommon.setRightText(DynamicLangController.getPluginString(R.string.calendar_all_record_title));
        //监听
        titleBarCommon.getRightTextView().setOnClickListener(new RecordClickListener(this));

        initLoadingView();
        presenter.initViews();

        // Both lookups happen inside initViews, which onCreate calls before loadSymptoms, whose
        // callback uses these two fields.
        symptomListView = (LinearListView) findViewById(R.id.lv_symp_part);
        customListView = (LinearListView) findViewById(R.id.lv_symptom_custom);
    }

    /**
     * Reached through LoveLayoutClickClosure when ClickAspect proceeds. Only a click on
     * rl_love_layout records the statistic and opens the baby symptom records; clicks on other
     * views do nothing. RecordClickListener performs the same action.
     */
    static final void handleLoveLayoutClick(BabySymptomAnalysisActivity activity, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.rl_love_layout) {
            EventReporter.getInstance().recordStatistic(activity, "jkfx-syjl", -323, DynamicLangController.getPluginString(R.string.calendar_BabySymptomAnalysisActivity_string_2));
            SymptomsAnalysisRecordActivity.enter(activity, SymptomsAnalysisRecordActivity.SYMTOMSTATUS_BABY);
        }
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.layout_analy_symptoms_baby;
    }

    void showEmptyView() {
        String layText = DynamicLangController.getPluginString(R.string.empty_baby_symptom_tip);
        // The empty view's action button gets a ClearClickListener bound to this activity.
        initViewStubEmpty((ViewStub) this.findViewById(R.id.id_vs), layText, new ClearClickListener(this));
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point uses this activity as both this and target, and the clicked view as
            // its argument. The args order (activity, view, join point) must match the casts in
            // LoveLayoutClickClosure.run.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new LoveLayoutClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the advice, checked or not, leave onClick without
            // being wrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onDestroy() {

        // Clears the static listener so it does not outlive this screen, and disposes the work
        // registered under TAG before the base class tears down.
        resultListener = null;
        DisposableManager.getInstance().dispose(TAG);
        super.onDestroy();
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
