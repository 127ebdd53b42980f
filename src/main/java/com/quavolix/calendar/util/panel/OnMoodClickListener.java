/*
 * Handles taps on a DiaryView's diary row. onClick builds a join point from the static signature
 * and puts it, this listener and the view into a DiaryViewClickAspect closure for
 * AspectJFix.aroundOnClick. handleClick records the row's statistics through the DiaryView, clears
 * the new-mood flag and sets the ad scene to Diary. It then opens MooddiaryActivity for the
 * record's date and records two more statistics.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.MooddiaryActivity;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.crsdk.CalendarAdManager;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class OnMoodClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;
    /**
     * The owning panel, used for its activity, calendar model and biRecordClick.
     */
    final DiaryView diaryView;

    OnMoodClickListener(DiaryView diaryView) {
        this.diaryView = diaryView;
    }

    static {
        initJoinPoints();
    }

    /**
     * Called once from the static block above, so joinPoint is set before any onClick uses it.
     */
    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("DiaryView.java", OnMoodClickListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.DiaryView$1", "android.view.View", "v", "", "void"), 73);
    }

    /**
     * biRecordClick runs first, so the statistic uses the biType from the panel's last fillData.
     * The parameter map has one entry: a localized key and the cycle manager's mode as text.
     */
    static final void handleClick(OnMoodClickListener listener, View view, JoinPoint point) {
        listener.diaryView.biRecordClick();
        Map<String, String> data = new HashMap<String, String>();
        data.put(DynamicLangController.getPluginString(R.string.calendar_DiaryView_string_1),
                String.valueOf(CalendarController2.getInstance().getCycleManager()
                        .getMode()));
        StatisticsManager.onEventWithParams(listener.diaryView.mActivity, "jl-rj", data);
        EventReporter.getInstance().reportDataEvent(listener.diaryView.mActivity, 14, CalendarUtil.formatDate(listener.diaryView.mCalendarModel.calendar.getTimeInMillis()));
        DataSaverHelper.getInstance().setNewXinqing(false);
        CalendarAdManager.INSTANCE.setScene(CalendarAdManager.EnterScene.Diary);
        // Opens the diary for record.getmCalendar(), while the report above formats
        // mCalendarModel.calendar.
        MooddiaryActivity.enterActivity(listener.diaryView.mActivity, listener.diaryView.mCalendarModel.record.getmCalendar(), true);
        // 统计代码
        Context context = listener.diaryView.mActivity.getApplicationContext();
        // The two trailing statistics use the application context instead of the activity.
        EventReporter.getInstance().recordStatistic(context, "rj", -323, DynamicLangController.getPluginString(R.string.calendar_DiaryView_string_2));
        EventReporter.getInstance().recordStatistic(context, "jl-rj", -334, null);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // 点击经由切面执行 handleClick
            JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix aspectJFixInstance = AspectJFix.getInstance();
            Object[] objArr = new Object[3];
            objArr[0] = this;
            objArr[1] = view;
            objArr[2] = clickPoint;
            aspectJFixInstance.aroundOnClick(new DiaryViewClickAspect(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any Throwable from the wrapped click leaves unwrapped, through the same generic cast
            // as FlowView.
            throw rethrowUnchecked(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
