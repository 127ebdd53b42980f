/*
 * Sets up the calendar modules at startup and queues follow-up work for the welcome and main
 * screens. init() runs the calendar setup and installs a string provider for home tips
 * synchronously, then queues two tasks on HomeTaskDispatcher. The welcome task schedules a home
 * refresh, adds a page-switch listener and refreshes the home header chart. The main-activity task
 * refreshes symptom analysis and the period cycle report. Both tasks time themselves and log only
 * when they take longer than 5 ms.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.content.Context;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.timewatch.TimeWatchManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.SwitchPageParams;
import com.velmefen.seeyou.ui.application.opt.OptimizationStartManager;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeCardController;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager;
import com.quavolix.chartview.util.HomeTipHelper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.HomeTaskDispatcher;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.usopp.annotations.Usopp;

import app.AppContextHolder;

import calendar.period.PeriodDataSourceImpl;

@Usopp("CalendarInit")
public class CalendarInit {
    private String tag = "CalendarInit";
    private Context context;

    public CalendarInit() {
        context = AppContextHolder.getContext();
    }

    /**
     * The calendar modules are initialised and the translator is registered synchronously. The
     * welcome and main-activity work is handed to HomeTaskDispatcher as two separate tasks, so neither
     * depends on the other having finished.
     */
    public void init() {
        initCalendar();
        registerTranslator();
        HomeTaskDispatcher.getInstance().addTask(false, true, false, this::runWelcomeInit);
        HomeTaskDispatcher.getInstance().addTask(false, true, false, this::runMainActivityInit);
    }

    private void runWelcomeInit() {
        initWelcomeActivity();
    }

    private void runMainActivityInit() {
        doSomethingAtMainActivity();
    }

    @Cost
    private void doNothing() {
    }

    @Cost
    private void initCalendar() {
        // Any exception from these three steps is caught and printed, so init() still goes on to
        // register the translator and queue its tasks. A failure in an earlier step skips the
        // later ones inside this block.
        try {
            new CalendarApp().init(context);
            new com.quavolix.calendar.ovulatepaper.AppContextHolder().init(context);
            // This runs only after both context holders above have been initialised without
            // throwing.
            CalendarDataProvider.getInstance().init(CalendarApp.getContext(), new PeriodDataSourceImpl());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerTranslator() {
        // From here on, home tips turn each resource id into text through translate(), which reads
        // the dynamic-language plugin strings.
        HomeTipHelper.getInstance().setStringProvider((resId) -> CalendarInit.translate(resId));
    }

    private static String translate(int id) {
        return DynamicLangController.getPluginString(id);
    }

    private void refreshReports() {
        TimeWatchManager.getInstance().startWatch();
        SymptomAnalysisManager.getInstance().loadAnalysis();
        PeriodCycleReportController.getInstance().refreshReport();
    }

    @Cost
    private void refreshNewHomeIfNeeded(int fromIndex, int curIndex) {
        // True only when leaving page index 1 for another page. A switch from 1 to 0 syncs the
        // diary nodes, while 1 to 1 or 0 to 1 does nothing.
        if (fromIndex == 1 && curIndex != 1) {
            HomeCardController.getInstance().syncDiaryNodes();
        }
    }

    private void loadPregnancyReportIfNeeded(int fromIndex, int curIndex) {
        // Same condition as refreshNewHomeIfNeeded: the pregnancy report is loaded through the
        // router stub only on a switch away from page 1.
        if (fromIndex == 1 && curIndex != 1) {
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).loadNowPregnancyReportData();
        }
    }

    public void doSomethingAtMainActivity() {
        // Wall-clock time is taken around refreshReports(). A run of 8 ms is logged, and one of 5
        // ms or less is not.
        long curTime = System.currentTimeMillis();
        refreshReports();
        long costTime = System.currentTimeMillis() - curTime;
        if (costTime > 5) {
            Logger2.info(tag, "CalendarInit doSomethingAtMainActivity -Page耗时：" + costTime);
        }
    }

    public void initWelcomeActivity() {
        long curTime = System.currentTimeMillis();
        OptimizationStartManager.getInstance().scheduleHomeRefresh();
        // Each call adds a new listener, so calling this method twice makes every page switch run
        // both checks twice. On each switch the pregnancy report check runs before the home card
        // check.
        SeeyouSwitchPageManager.getInstance().addOnSwitchListener(new SeeyouSwitchPageManager.OnSwitchToPageListener() {
            @Override
            public void onSwitchToPage(SwitchPageParams params) {
                loadPregnancyReportIfNeeded(params.getFromPage(), params.getPageIndex());
                refreshNewHomeIfNeeded(params.getFromPage(), params.getPageIndex());
            }
        });
        HomeHeadChartController.getInstance().refreshAll();
        // This time covers the scheduling, the listener registration and the chart refresh
        // together, with the same 5 ms logging limit as the main-activity task.
        long costTime = System.currentTimeMillis() - curTime;
        if (costTime > 5) {
            Logger2.info(tag, "CalendarInit initWelcomeActivity -Page耗时：" + costTime);
        }
    }
}
