/*
 * Binds the symptom section of the period cycle report list: a grid of the user's symptoms with a
 * suggestion, an optional health-test link, and a grid comparing against big-data symptoms that is
 * offered only once a birthday is stored. convert is the entry point. It first runs
 * bindSymptomSection to set the visibility of every part, then fills the grids and the health-test
 * row, so later steps can hide what the first step showed. A click on the health-test icon goes
 * through onClick, which hands a SymptomClickClosure to AspectJFix.aroundOnClick. The closure's
 * run calls handleHealthTestClick, which reads the model back from the view tag set during
 * binding.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.activity.periodcyclereport.adpter.BigDataSymptomAdapter;
import com.quavolix.calendar.activity.periodcyclereport.adpter.PeriodCycleReportAdapter;
import com.quavolix.calendar.activity.periodcyclereport.adpter.SymptomReportAdapter;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportSymptomSublModel;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.PeriodCycleReportModel;
import com.quavolix.calendar.model.SymptomReportModel;
import com.quavolix.calendar.view.SuggestExtendableTextView;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.List;

import analytics.exposure.ExposureListener;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

public class PeriodCycleSymptomDelegate extends AMultiAdapterDelegate implements View.OnClickListener {

    /**
     * Static join point describing onClick, built once by the static initializer before any
     * instance exists; each click wraps it with Factory.makeJP into a per-click join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    /**
     * One grid adapter of each kind per delegate, reused for every bound item; convert swaps in
     * the current item's list and refreshes the grid each time.
     */
    private SymptomReportAdapter symptomAdapter;
    private BigDataSymptomAdapter compareAdapter;

    /**
     * mAdapter must be a PeriodCycleReportAdapter, because binding and clicks cast it to get the
     * activity; any other adapter type fails with a ClassCastException at those casts.
     */
    public PeriodCycleSymptomDelegate(RecyclerView.Adapter mAdapter) {
        super(mAdapter);
        symptomAdapter = new SymptomReportAdapter();
        compareAdapter = new BigDataSymptomAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_period_cycle_report_symptom;
    }

    /**
     * @return 布局类型
     */
    @Override
    public int getItemType() {
        return 4;
    }

    /**
     * Registers a one-time, visibility-checked exposure of view. The key appends the activity
     * hash, adapter position and type with no separators, so hash 77, position 3 and type 2 give
     * the prefix followed by 7732. When the exposure completes, the listener records a tool event
     * for type with action 1 (clicks record 2). It never intercepts, because onInterpectExposure
     * returns false.
     */
    private void trackExposure(View view, Activity activity, BaseViewHolder holder, final int type) {
        try {
            AnalyticsAgent.trackViewDeprecated(view, ExposureEntityBuilder.newBuilder().setActivity(activity).setExposureKey("report_healthView_exposure" + activity.hashCode() + holder.getAdapterPosition() + type).setOnlyOnce(
                    true).setCheckVisible(true).setPosition(holder.getAdapterPosition()).setExposureListener(new ExposureListener() {
                @Override
                public boolean onInterpectExposure(String id, BiEntity entity) {
                    return false;
                }

                @Override
                public void onExposureCompelete(boolean isOnceExposure, String id, BiEntity entity) {
                    BiStatisticsController.getInstance().recordToolsClick(type, 1);
                }
            }).build());
        } catch (Exception e) {
            // Any failure while building or registering the exposure is printed and swallowed, so
            // binding still completes.
            e.printStackTrace();
        }
    }

    private void bindHealthTest(PeriodCycleReportModel model, BaseViewHolder holder) {
        // A positive health-test type shows the divider, text and icon and wires up the icon; zero
        // or a negative type passes false to setGone for the same three views instead.
        if (model.getSymptomHealthTestType() > 0) {
            holder.setVisible(R.id.ht_line, true);
            holder.setVisible(R.id.tv_health_test, true);
            holder.setVisible(R.id.iv_health_test, true);
            // The model is stored as the icon's tag because handleHealthTestClick is static and
            // can recover the model only from the clicked view.
            holder.setOnClickListener(R.id.iv_health_test, this).setTag(R.id.iv_health_test, model);
            SuggestExtendableTextView mTvHealthTest = (SuggestExtendableTextView) holder.getView(R.id.tv_health_test);
            mTvHealthTest.setHealthTestText(model.getSymptomHealthTestStr());
            ImageView mIvHealthTest = (ImageView) holder.getView(R.id.iv_health_test);
            // The icon is drawn as the view's background from the model's resource id, so
            // mIvHealthTest serves only as the exposure target.
            holder.setBackgroundRes(R.id.iv_health_test, model.getSymptomHealthTestIconId());

            trackExposure(mIvHealthTest, ((PeriodCycleReportAdapter) mAdapter).getActivity(), holder, model.getSymptomHealthTestType());

        } else {
            holder.setGone(R.id.ht_line, false);
            holder.setGone(R.id.tv_health_test, false);
            holder.setGone(R.id.iv_health_test, false);
        }
    }

    /**
     * Sets visibility only; the content is filled in later by convert. A null or empty list swaps
     * the title, grid and suggestion frame for the empty text.
     */
    private void bindSymptomSection(BaseViewHolder holder, List<SymptomReportModel> symptomReportModelList, boolean hasBigData) {
        if (symptomReportModelList == null || symptomReportModelList.isEmpty()) {
            holder.getView(R.id.cycle_report_symptom_title_ll).setVisibility(View.GONE);
            holder.getView(R.id.cycle_report_symptom_lg).setVisibility(View.GONE);
            holder.getView(R.id.cycle_report_symptom_suggest_fl).setVisibility(View.GONE);

            holder.getView(R.id.cycle_report_symptom_empty_tv).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.cycle_report_symptom_title_ll).setVisibility(View.VISIBLE);
            holder.getView(R.id.cycle_report_symptom_lg).setVisibility(View.VISIBLE);
            holder.getView(R.id.cycle_report_symptom_suggest_fl).setVisibility(View.VISIBLE);

            holder.getView(R.id.cycle_report_symptom_empty_tv).setVisibility(View.GONE);
        }

        if (hasBigData) {
            holder.getView(R.id.cycle_report_symptom_compare_title_tv).setVisibility(View.VISIBLE);
            holder.getView(R.id.cycle_report_symptom_compare_lg).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.cycle_report_symptom_compare_title_tv).setVisibility(View.GONE);
            holder.getView(R.id.cycle_report_symptom_compare_lg).setVisibility(View.GONE);
        }

        // This check runs after the hasBigData branch so that it overrides it: with hasBigData
        // true and an empty birthday, the compare title and grid end up hidden and the birthday
        // prompt shows instead.
        String birthday = CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime();
        if (StringUtils.isEmpty(birthday)) {
            holder.getView(R.id.cycle_report_symptom_compare_title_tv).setVisibility(View.GONE);
            holder.getView(R.id.cycle_report_symptom_compare_lg).setVisibility(View.GONE);
            holder.getView(R.id.cycle_report_symptom_compare_empty_ll).setVisibility(View.VISIBLE);

            View compareTitle = holder.getView(R.id.cycle_report_symptom_title_tv);
            TextView v = (TextView) compareTitle;
            // Exposure is tracked on the symptom title view, labelled with its current text, and
            // only when the birthday prompt is shown.
            PeriodCycleReportController.getInstance().trackExposure(holder.getView(R.id.cycle_report_symptom_title_tv), ((PeriodCycleReportAdapter) mAdapter).getActivity(), v
                    .getText().toString());
        } else {
            holder.getView(R.id.cycle_report_symptom_compare_empty_ll).setVisibility(View.GONE);
        }

        // The suggestion divider shows whenever something follows it, either the compare grid or
        // the birthday prompt; with no big data and a stored birthday, neither shows, so the
        // divider is hidden.
        if (hasBigData || StringUtils.isEmpty(birthday)) {
            holder.getView(R.id.cycle_report_symptom_suggest_line_v).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.cycle_report_symptom_suggest_line_v).setVisibility(View.GONE);
        }
    }

    @Override
    public void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // Items of any other type are ignored, and the holder's views are left as they were.
        if (!(item instanceof PeriodCycleReportModel)) {
            return;
        }
        final PeriodCycleReportModel model = (PeriodCycleReportModel) item;
        List<SymptomReportModel> symptomReportModelList = model.getSymptomReportList();
        List<BigDataHealthReportSymptomSublModel> compareModels = model.getBigSymptomDataList();
        // A null comparison list and an empty one both count as no big data.
        boolean hasBigData = compareModels != null && !compareModels.isEmpty();

        // Must run before the fills below, which rely on the views it made visible and may hide
        // the suggestion frame again.
        bindSymptomSection(holder, symptomReportModelList, hasBigData);

        if (symptomReportModelList != null && !symptomReportModelList.isEmpty()) {
            final LinearGrid symptomGrid = (LinearGrid) holder.getView(R.id.cycle_report_symptom_lg);
            // The symptom grid uses a divider height of 5 and the comparison grid 31; the adapter
            // is attached before its data is set, and refresh then redraws the grid from that
            // data.
            symptomGrid.setDividerHeight(5F);
            symptomGrid.setAdapter(symptomAdapter);
            symptomAdapter.setSymptoms(symptomReportModelList);
            symptomGrid.refresh();

            final SuggestExtendableTextView tvSuggest = (SuggestExtendableTextView) holder.getView(R.id.cycle_report_symptom_suggest_tv);
            String suggest = model.getSymptomSuggest();
            // bindSymptomSection made the frame visible for a non-empty list, so an empty
            // suggestion has to hide it again here.
            if (StringUtils.isEmpty(suggest)) {
                holder.getView(R.id.cycle_report_symptom_suggest_fl).setVisibility(View.GONE);
            } else {
                tvSuggest.setText(suggest);
            }
        }

        bindHealthTest(model, holder);
        // Without big data the comparison grid is not filled; bindSymptomSection has already
        // hidden it.
        if (hasBigData) {
            final LinearGrid compareGrid = (LinearGrid) holder.getView(R.id.cycle_report_symptom_compare_lg);
            compareGrid.setDividerHeight(31F);
            compareGrid.setAdapter(compareAdapter);
            compareAdapter.setBigDataSymptoms(compareModels);
            compareGrid.refresh();
        }
        final TextView compareTitle = (TextView) holder.getView(R.id.cycle_report_symptom_title_tv);
        View compareBirthday = holder.getView(R.id.cycle_report_symptom_compare_birthday_btn);
        // A new listener is set on every bind, capturing this item's title view so that the click
        // reads the title text when it happens.
        compareBirthday.setOnClickListener(new SymptomCompareClickListener(this, compareTitle));
    }

    /**
     * Static so that the closure can call it with the delegate, view and join point it captured;
     * the delegate and join point are not used here. Only a click on the health-test icon does
     * anything.
     */
    static final void handleHealthTestClick(PeriodCycleSymptomDelegate periodCycleSymptomDelegate, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.iv_health_test) {
            PeriodCycleReportModel model = (PeriodCycleReportModel) view.getTag();
            // 测试页面
            String url = CalendarApiUrl.HEALTHTEST_HOME.getUrl() + "?project_id=" + model
                    .getSymptomHealthTestType() + "&from=1";
            HashMap<String, Object> map = new HashMap<>(2);
            map.put("url", url);
            // router
            Router router = Router.getInstance();
            // Opens the plain web route with the URL as its only parameter, then records the click
            // for the same type with action 2.
            router.open("oblatia:///web/pure", map);

            // 统计
            BiStatisticsController.getInstance().recordToolsClick(model.getSymptomHealthTestType(), 2);
        }
    }

    static {
        // Runs when the class loads, so clickJoinPoint is set before any onClick reads it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The factory records the source name and class; makeSJP describes the execution of
        // onClick(View), which is what each click's join point refers to.
        Factory factory = new Factory("PeriodCycleSymptomDelegate.java", PeriodCycleSymptomDelegate.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleSymptomDelegate",
                "android.view.View", "view", "", "void"), 55);
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs this delegate, the view and a new join point into a SymptomClickClosure, in
            // the order that the closure's run reads them; that run is what reaches
            // handleHealthTestClick.
            AspectJFix.getInstance().aroundOnClick(new SymptomClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint
                    (69648));
        } catch (Throwable throwable) {
            // Anything thrown, checked or not, propagates as is rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at runtime and checked
        // exceptions pass through onClick, which cannot declare them; the RuntimeException return
        // type only lets callers write throw.
        throw (T) throwable;
    }
}
