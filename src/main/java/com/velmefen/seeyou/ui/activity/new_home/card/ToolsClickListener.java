/*
 * Handles clicks on the tool card's normal layout by building an AspectJ join point and passing a
 * SecondaryClickClosure that holds this listener, the view and the join point to
 * AspectJFix.aroundOnClick. onClickBody holds the click logic. It records the click through the
 * helper's onClickTool, then acts per card type: type 3 opens the period picker; types 4, 5 and 7
 * save a router flag and open talk.redirect_url; type 6 opens today's tips; type 10 opens a web
 * view. It reads the helper's package-private fields directly.
 */
package com.velmefen.seeyou.ui.activity.new_home.card;

import android.view.View;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeadContentHelper;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToolsClickListener implements View.OnClickListener {

    ToolsClickListener(HomeToolsStatusHelper outer) {
        this.outer = outer;
    }

    /**
     * Created once in the static initializer and reused to build each click's join point.
     */
    private static JoinPoint.StaticPart joinPoints;
    final HomeToolsStatusHelper outer;
    private static void initJoinPoints()
    {
        Factory factory = new Factory("HomeToolsStatusHelper.java", ToolsClickListener.class);
        joinPoints = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.card.HomeToolsStatusHelper$2", "android.view.View", "v", "", "void"), 945);
    }

    static final void onClickBody(ToolsClickListener outer, View v, JoinPoint joinPoint) {

        // Clicks that arrive before round has set talk are ignored.
        if (outer.outer.talk == null) {
            return;
        }
        outer.outer.onClickTool(outer.outer.context, outer.outer.talk, outer.outer.position);
        switch (outer.outer.talk.type) {
            case HomeToolsStatusHelper.TYPE_3:
                // The dialog needs the host activity; without it nothing more happens, though the
                // click statistics above are already recorded.
                if (outer.outer.hostActivity == null) {
                    return;
                }
                outer.outer.showPeriodPicker();
                break;
            case HomeToolsStatusHelper.TYPE_4:
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).saveYimaScoreShowFlag();
                Router.getInstance().enterTopActivity(outer.outer.talk.redirect_url);
                outer.outer.scheduleDelay(v);
                break;
            case HomeToolsStatusHelper.TYPE_5:
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).savePregnancyScoreClickDate();
                Router.getInstance().enterTopActivity(outer.outer.talk.redirect_url);
                outer.outer.scheduleDelay(v);
                break;
            case HomeToolsStatusHelper.TYPE_6:
                HomeHeadContentHelper.startTodayTipsDefault(outer.outer.context, 3);
                outer.outer.scheduleDelay(v);
                break;
            case HomeToolsStatusHelper.TYPE_7:
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).savePreparationReportClickDate();
                Router.getInstance().enterTopActivity(outer.outer.talk.redirect_url);
                outer.outer.scheduleDelay(v);
                // Type 7 records one more statistic after navigating.
                EventReporter.getInstance().recordStatistic(outer.outer.context.getApplicationContext(), "bybg_dj", -334,null);
                break;
            case HomeToolsStatusHelper.TYPE_10:
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "hycp_dj", -323, DynamicLangController.getPluginString(R.string.app_HomeToolsStatusHelper_string_2));
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).saveTodayClickCalculationTools();
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).toHaoyunWebViewActivity();
                outer.outer.scheduleDelay(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener is both this and target, and the clicked view is the single argument.
            JoinPoint joinPoint = Factory.makeJP(joinPoints, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[]{this, v, joinPoint};
            aspectJFix.aroundOnClick(new SecondaryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable, including checked ones, is rethrown unchanged, since onClick cannot
            // declare checked exceptions.
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape without a throws clause; the
        // method never returns normally.
        throw (T) thrown;
    }

    static {
        // Runs when the class loads, so the static part exists before the first click.
        initJoinPoints();
    }
}
