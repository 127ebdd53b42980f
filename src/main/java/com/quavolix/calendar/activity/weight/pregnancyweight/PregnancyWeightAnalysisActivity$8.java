/*
 * Handles the pre-pregnancy weight edit icon. After the AspectJFix.aroundClick wrapping,
 * onClickBody logs an event and works out the day before the pregnancy start. If
 * WeightRecordDateGuard accepts that day, it opens the host activity's shared weight picker on
 * that day's record. The picker is preset from the stored weight, or from two empty parts when
 * none is stored.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.WeightRecordDateGuard;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import app.AppContextHolder;
import com.oblatia.framework.statistics.StatisticsLowcostUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWeightAnalysisActivity$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final PregnancyWeightAnalysisActivity activity;

    PregnancyWeightAnalysisActivity$8(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The closure carries this listener, the view and the join point, matching
            // onClickBody's parameters.
            AspectJFix.aspectOf().aroundClick(new BeforePregnancyWeightClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws any Throwable unchecked via the generic cast, so onClick declares no checked
        // exceptions.
        throw (T) thrown;
    }

    static final void onClickBody(PregnancyWeightAnalysisActivity$8 listener, View view, JoinPoint joinPoint) {
        StatisticsLowcostUtil.onEvent(listener.activity.mActivity, "tzfx-yqtz");
        Calendar calendar = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyStartCalendar();
        if (calendar != null) {
            // The add below then changes only this copy, never the Calendar the pregnancy manager
            // returned. With no start date, today stands in.
            calendar = (Calendar) calendar.clone();
        } else {
            calendar = Calendar.getInstance();
        }

        // the day before the pregnancy starts
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        // Calendar.add carries across year boundaries. A start on day 70 gives day 69, and a start
        // on day 1 gives the last day of the previous year.
        if (WeightRecordDateGuard.getInstance().checkDate(calendar, "weightBeforePregnancy")) {
            CalendarRecordModel record = CalendarController2.getInstance().getCurrentRecordManager().getRecord(calendar);
            String title = DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_11);
            // isEmpty treats both null and "" as no weight, and either way the picker starts from
            // two empty strings.
            String[] weight = TextUtils.isEmpty(record.getmWeight()) ? new String[]{"", ""} : record.getWeight();
            listener.activity.showWeightPicker(title, record, weight, 0);
        }

    }

    static {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$8.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightAnalysisActivity$16", "android.view.View", "v", "", "void"), 695);
    }
}
