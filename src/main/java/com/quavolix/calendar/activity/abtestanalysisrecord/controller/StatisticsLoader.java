package com.quavolix.calendar.activity.abtestanalysisrecord.controller;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.event.NewStatisticsModelEvent;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.NewAnalysisStatisticsChartModel;
import com.quavolix.calendar.model.NewAnalysisStatisticsModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.ui.base.VelmefenController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the statistics page's cycles off the main thread and posts them as a
 * NewStatisticsModelEvent: one model per recorded period, oldest first, so the newest cycle is the
 * last tab. A cycle runs from its period's start to the day before the next period starts; the
 * newest one runs up to today. Each model carries one period chart (type 1) with the period's
 * length and the cycle's length.
 */
public class StatisticsLoader extends VelmefenController {

    /** Chart type of the period row: duration, flow, menalgia and cycle. */
    public static final int TYPE_PERIOD = 1;

    private StatisticsLoader() {
    }

    public static StatisticsLoader getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        static StatisticsLoader INSTANCE = new StatisticsLoader();
    }

    public void load() {
        submitLocalTask("load_new_analysis_statistics", new Runnable() {
            @Override
            public void run() {
                List<NewAnalysisStatisticsModel> models = new ArrayList<>();
                try {
                    models = buildModels();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new NewStatisticsModelEvent(models));
            }
        });
    }

    private List<NewAnalysisStatisticsModel> buildModels() {
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        // The period list holds the newest period first.
        List<PeriodModel> periods = new ArrayList<>(periodManager.getPeriodList());
        List<NewAnalysisStatisticsModel> models = new ArrayList<>();
        Calendar nextStart = null;
        for (PeriodModel period : periods) {
            Calendar start = period.getStartCalendar();
            if (start == null) {
                continue;
            }
            Calendar last;
            if (nextStart == null) {
                last = Calendar.getInstance();
            } else {
                last = (Calendar) nextStart.clone();
                last.add(Calendar.DAY_OF_YEAR, -1);
            }
            NewAnalysisStatisticsModel model = new NewAnalysisStatisticsModel();
            model.setPeriodStartCalendar(start);
            model.setPeriodEndCalendar(period.getEndCalendar());
            model.setPeriodLastCalendar(last);

            NewAnalysisStatisticsChartModel chart = new NewAnalysisStatisticsChartModel();
            chart.setType(TYPE_PERIOD);
            chart.setPeriodStartCalendar(start);
            chart.setPeriodEndCalendar(period.getEndCalendar());
            chart.setPeriodLastCalendar(last);
            int duration = model.getPeriodDuration();
            int cycle = CalendarHelper.daysBetween(start, last) + 1;
            chart.setPeriodDuration(duration);
            chart.setPeriodCycle(cycle);
            chart.setDuration(duration > 0 ? UnitTextFormatter.Companion.formatDays(duration) : "");
            chart.setCycle(cycle > 0 ? UnitTextFormatter.Companion.formatDays(cycle) : "");
            chart.setShowChartUI(true);
            List<NewAnalysisStatisticsChartModel> charts = new ArrayList<>();
            charts.add(chart);
            model.setChartModels(charts);

            models.add(0, model);
            nextStart = start;
        }
        return models;
    }
}
